/*
 * Runs a cleaning animation in which a size counts down to zero, then swaps in a finish animation.
 * When that animation reaches its last frame, it tells the home screen how much is left and starts
 * a completion coroutine. setupViews reads the cleaned and total sizes from the intent and derives
 * a per-frame step from the display refresh rate. Both Lottie update listeners share the size
 * fields. The lifecycle methods pause and replay whichever animation is involved. Views come from
 * a lazily filled id-to-view cache.
 */
package com.renroto.secure.clean.ui;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import com.airbnb.lottie.LottieAnimationView;
import com.renroto.secure.R;

import app.di.BaseActivity;
import app.settings.SettingsStore;
import app.analytics.FileSizeUtils;
import app.clean.event.CleanFinishEvent;
import app.clean.task.CleanCompleteCoroutine;
import app.util.CoroutineUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class CleanAnimActivity extends BaseActivity {
    /**
     * Becomes true only when the stored first-clean flag was still unset or true on entry; the
     * flag is cleared at the same moment.
     */
    public boolean firstClean;
    public HashMap viewCache;
    public long cleanSize = 0;
    public long totalSize = 0;
    /**
     * The counter shown in tv_size; it starts at cleanSize and drops by the per-frame step on each
     * cleaning-animation update.
     */
    public long remainingSize = 0;

    /**
     * Back presses are ignored because super is never called, so the screen stays until the finish
     * sequence moves on.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both views are null-checked here, so teardown does not throw if a view was never found.
        LottieAnimationView finishView = (LottieAnimationView) findCachedView(R.id.anim_finish);
        if (finishView != null) {
            finishView.cancelAnimation();
        }
        LottieAnimationView cleaningView = (LottieAnimationView) findCachedView(R.id.anim_cleaning);
        if (cleaningView != null) {
            cleaningView.cancelAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LottieAnimationView cleaningView = (LottieAnimationView) findCachedView(R.id.anim_cleaning);
        // Unlike onDestroy, this throws a NullPointerException if the view is absent from the
        // layout.
        Intrinsics.checkNotNullExpressionValue(cleaningView, "anim_cleaning");
        if (cleaningView.isAnimating()) {
            ((LottieAnimationView) findCachedView(R.id.anim_cleaning)).pauseAnimation();
        }
        LottieAnimationView finishView = (LottieAnimationView) findCachedView(R.id.anim_finish);
        Intrinsics.checkNotNullExpressionValue(finishView, "anim_finish");
        if (finishView.isAnimating()) {
            ((LottieAnimationView) findCachedView(R.id.anim_finish)).pauseAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LottieAnimationView cleaningView = (LottieAnimationView) findCachedView(R.id.anim_cleaning);
        Intrinsics.checkNotNullExpressionValue(cleaningView, "anim_cleaning");
        // Visibility 0 is VISIBLE, so only the animation currently on screen is played again.
        if (cleaningView.getVisibility() == 0) {
            ((LottieAnimationView) findCachedView(R.id.anim_cleaning)).playAnimation();
        }
        LottieAnimationView finishView = (LottieAnimationView) findCachedView(R.id.anim_finish);
        Intrinsics.checkNotNullExpressionValue(finishView, "anim_finish");
        if (finishView.getVisibility() == 0) {
            ((LottieAnimationView) findCachedView(R.id.anim_finish)).playAnimation();
        }
    }

    @Override
    public void setupViews() {
        SettingsStore settings = SettingsStore.getInstance(this);
        Intrinsics.checkNotNullExpressionValue(settings, "SPUtils.getInstance(this)");
        SharedPreferences sp = settings.preferences;
        // The default of true means a missing key counts as the first clean.
        Boolean firstCleanInfo = sp.getBoolean("first_clean_key", true);
        Intrinsics.checkNotNullExpressionValue(firstCleanInfo, "SPUtils.getInstance(this).firstCleanInfo");
        if (firstCleanInfo.booleanValue()) {
            this.firstClean = true;
            SettingsStore settings2 = SettingsStore.getInstance(this);
            Intrinsics.checkNotNullExpressionValue(settings2, "SPUtils.getInstance(this)");
            SharedPreferences sp2 = settings2.preferences;
            sp2.edit().putBoolean("first_clean_key", false).apply();
        }
        // Missing extras give 0; a zero size still ends the countdown because the step is at least
        // 1.
        this.cleanSize = getIntent().getLongExtra("size", 0L);
        this.totalSize = getIntent().getLongExtra("total", 0L);
        this.remainingSize = this.cleanSize;
        // Worked example: a size of 6,000,000 gives a count of 1,200,000; at 60 Hz that is 20,000
        // per frame, so about 300 frames.
        double count = this.remainingSize / 5.0;
        WindowManager windowManager = getWindowManager();
        Intrinsics.checkNotNullExpressionValue(windowManager, "windowManager");
        Display display = windowManager.getDefaultDisplay();
        Intrinsics.checkNotNullExpressionValue(display, "windowManager.defaultDisplay");
        // amount taken off the counter on each frame, so it drains over about five seconds
        double frameRate = count / display.getRefreshRate();
        // NaN arises only as 0/0, when the size is 0 and the display reports a refresh rate of 0.
        if (Double.isNaN(frameRate)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        // The step is clamped to at least 1, so a tiny size such as 3 at 60 Hz, which would round
        // to 0, still drains.
        final long step = Math.max(Math.round(frameRate), 1L);
        ((LottieAnimationView) findCachedView(R.id.anim_cleaning)).addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator it) {
                TextView textView = (TextView) CleanAnimActivity.this.findCachedView(R.id.tv_size);
                Intrinsics.checkNotNullExpressionValue(textView, "tv_size");
                // The text is set before the decrement, so the first frame shows the full size and
                // a later frame shows exactly zero.
                textView.setText(FileSizeUtils.formatSize(CleanAnimActivity.this.remainingSize));
                if (CleanAnimActivity.this.remainingSize > 0) {
                    CleanAnimActivity.this.remainingSize -= step;
                    // Clamping keeps the display from going negative, e.g. 5 left with a step of
                    // 20,000 becomes 0 rather than -19,995.
                    if (CleanAnimActivity.this.remainingSize < 0) {
                        CleanAnimActivity.this.remainingSize = 0L;
                    }
                } else if (CleanAnimActivity.this.remainingSize <= 0) {
                    ((LottieAnimationView) CleanAnimActivity.this.findCachedView(R.id.anim_cleaning)).cancelAnimation();
                    // This runs on the first update after the counter reaches zero: the cleaning
                    // layout is set to GONE (8) and the finish view to VISIBLE (0).
                    RelativeLayout rl_cleaning = (RelativeLayout) CleanAnimActivity.this.findCachedView(R.id.rl_cleaning);
                    Intrinsics.checkNotNullExpressionValue(rl_cleaning, "rl_cleaning");
                    rl_cleaning.setVisibility(8);
                    ImageView anim_finish = (LottieAnimationView) CleanAnimActivity.this.findCachedView(R.id.anim_finish);
                    Intrinsics.checkNotNullExpressionValue(anim_finish, "anim_finish");
                    anim_finish.setVisibility(0);
                    ((LottieAnimationView) CleanAnimActivity.this.findCachedView(R.id.anim_finish)).playAnimation();
                }
            }
        });
        ((LottieAnimationView) findCachedView(R.id.anim_cleaning)).playAnimation();
        ((LottieAnimationView) findCachedView(R.id.anim_finish)).addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator it) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // An animated fraction of exactly 1.0 marks the final frame; cancelling there
                // stops further updates after it.
                if (it.getAnimatedFraction() == 1.0f) {
                    ((LottieAnimationView) CleanAnimActivity.this.findCachedView(R.id.anim_finish)).cancelAnimation();
                    // Posts the leftover amount, e.g. a total of 10 MB with 6 MB cleaned posts 4
                    // MB, which HomeActivity shows as garbage found.
                    EventBus.getDefault().post(new CleanFinishEvent(CleanAnimActivity.this.totalSize - CleanAnimActivity.this.cleanSize));
                    // Launched in the lifecycle scope, so the coroutine is cancelled if the
                    // activity is destroyed first.
                    CoroutineUtils.launch(LifecycleOwnerKt.getLifecycleScope(CleanAnimActivity.this), null, null, new CleanCompleteCoroutine(CleanAnimActivity.this, null), 3, null);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cleaning;
    }

    /**
     * Looks views up once per id and reuses them; a null lookup is stored but not treated as a
     * hit, so a missing view is searched for on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }
}
