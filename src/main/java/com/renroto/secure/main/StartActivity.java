/*
 * Drives the launcher screen. On a first launch it goes straight to the privacy screen and
 * finishes. Otherwise it requests four ad slots, starts the foreground service and listens for
 * string events naming loaded slots. Once one of start or finish and one of home or recommend is
 * ready, whether already loaded or announced later, it slides the content view across. At the end
 * of the slide it launches a coroutine that shows the start ad. Animators are paused in onStop and
 * resumed in onStart.
 */
package com.renroto.secure.main;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import com.renroto.secure.R;
import com.renroto.secure.notice.CommonService;
import com.renroto.secure.setting.PrivacyActivity;
import com.safedk.android.utils.Logger;

import app.ads.AdManager;
import app.settings.SettingsStore;
import app.boost.ui.ShowStartAdCoroutine;
import app.boost.ui.StartAnimationTask;
import app.util.CoroutineUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StartActivity extends AppCompatActivity {
    public HashMap _$_findViewCache;
    /**
     * Whenever this is non-null and not running, startSlideAnimation returns without sliding.
     */
    public ObjectAnimator introAnimator;
    /**
     * Set by either a "start" or a "finish" event.
     */
    public boolean startDone;
    /**
     * Set by either a "home" or a "recommend" event.
     */
    public boolean homeDone;
    /**
     * Lazily reads the "to_previous" extra, default false, on first access.
     */
    public final Lazy toPrevious;
    /**
     * Holds the slide animator once it has started; while it runs, further slide requests are
     * ignored.
     */
    public ObjectAnimator transitionAnimator;

    public StartActivity() {
        this.toPrevious = CoroutineUtils.lazy(new ToPreviousFlag());
    }

    /**
     * A null intent is ignored; otherwise the call is logged and the activity started.
     */
    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SettingsStore settings = SettingsStore.getInstance(this);
        Intrinsics.checkNotNullExpressionValue(settings, "SPUtils.getInstance(this)");
        SharedPreferences sp = settings.preferences;
        // The default of true sends a device with no stored value to the privacy screen.
        Boolean firstStart = sp.getBoolean("app_first_start_key", true);
        Intrinsics.checkNotNullExpressionValue(firstStart, "SPUtils.getInstance(this).appFirstStartInfo");
        if (firstStart.booleanValue()) {
            safedkStartActivity(this, new Intent(this, PrivacyActivity.class));
            // Finishing here keeps the launcher off the back stack; the rest of setup is skipped.
            finish();
            return;
        }
        AdManager.loadNextAd("start", this, true);
        AdManager.loadNextAd("home", this, true);
        AdManager.loadNextAd("finish", this, true);
        AdManager.loadNextAd("recommend", this, true);
        // ContextCompat starts it as a foreground service on versions that support it and as a
        // plain service before them.
        ContextCompat.startForegroundService(this, new Intent(this, CommonService.class));
        // Registering before the check below means a slot loaded after the check still reaches
        // onEvent, while slots already in loadedAds are caught by the check.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_launcher);
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "decorView");
        int uiOptions = decorView.getSystemUiVisibility();
        // With the transparent status bar, content draws behind it.
        decorView.setSystemUiVisibility(uiOptions | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Both groups must be satisfied: one of start or finish, and one of home or recommend.
        if ((AdManager.loadedAds.get("start") != null || AdManager.loadedAds.get("finish") != null) && (AdManager.loadedAds.get("home") != null || AdManager.loadedAds.get("recommend") != null)) {
            startSlideAnimation();
        } else {
            ((LinearLayout) _$_findCachedViewById(R.id.ll_content)).post(new StartAnimationTask(this));
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public final void onEvent(String event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Flags are only ever set to true, so duplicate or unknown event strings do no harm and
        // just re-check readiness.
        switch (event) {
            case "finish":
                this.startDone = true;
                break;
            case "home":
                this.homeDone = true;
                break;
            case "start":
                this.startDone = true;
                break;
            case "recommend":
                this.homeDone = true;
                break;
            default:
                break;
        }
        if (this.startDone && this.homeDone) {
            startSlideAnimation();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ObjectAnimator objectAnimator = this.introAnimator;
        // Resumes only animators that onStop paused.
        if (objectAnimator != null && objectAnimator.isPaused()) {
            objectAnimator.resume();
        }
        ObjectAnimator objectAnimator2 = this.transitionAnimator;
        if (objectAnimator2 != null && objectAnimator2.isPaused()) {
            objectAnimator2.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ObjectAnimator objectAnimator = this.introAnimator;
        if (objectAnimator != null && objectAnimator.isRunning()) {
            objectAnimator.pause();
        }
        ObjectAnimator objectAnimator2 = this.transitionAnimator;
        if (objectAnimator2 != null && objectAnimator2.isRunning()) {
            objectAnimator2.pause();
        }
    }

    /**
     * Worked case: with neither animator set, both guards pass and the slide is scheduled; with a
     * slide already running, the call returns.
     */
    public final void startSlideAnimation() {
        ObjectAnimator objectAnimator = this.introAnimator;
        if (objectAnimator != null && !objectAnimator.isRunning()) {
            return;
        }
        ObjectAnimator objectAnimator1 = this.transitionAnimator;
        if (objectAnimator1 != null && objectAnimator1.isRunning()) {
            return;
        }
        ObjectAnimator objectAnimator2 = this.introAnimator;
        if (objectAnimator2 != null) {
            objectAnimator2.cancel();
        }
        ((LinearLayout) _$_findCachedViewById(R.id.ll_content)).post(new Runnable() {
            @Override
            public final void run() {
                // Moves the view right by the full container width, e.g. 1080 px on a
                // 1080-pixel-wide layout, over one second.
                ObjectAnimator slideAnimation = ObjectAnimator.ofFloat(StartActivity.this._$_findCachedViewById(R.id.animate_view), "translationX", ((LinearLayout) StartActivity.this._$_findCachedViewById(R.id.ll_content)).getWidth());
                slideAnimation.setDuration(1000L);
                slideAnimation.start();
                slideAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                        Intrinsics.checkNotNullExpressionValue(valueAnimator, "it");
                        // The final frame, at fraction exactly 1.0, triggers navigation.
                        if (valueAnimator.getAnimatedFraction() == 1.0f) {
                            StartActivity.navigateToHome(StartActivity.this);
                        }
                    }
                });
                StartActivity.this.transitionAnimator = slideAnimation;
            }
        });
    }

    public static final void navigateToHome(StartActivity activity) {
        // The coroutine runs in the lifecycle scope, so it is cancelled if the activity is
        // destroyed.
        CoroutineUtils.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new ShowStartAdCoroutine(activity, null), 3, null);
    }

    /**
     * The initializer for the toPrevious lazy value; it reads the intent only when first invoked.
     */
    public final class ToPreviousFlag extends Lambda<Boolean> implements Function0<Boolean> {

        public ToPreviousFlag() {
            super(0);
        }

        @Override
        public final Boolean invoke() {
            return Boolean.valueOf(StartActivity.this.getIntent().getBooleanExtra("to_previous", false));
        }
    }

    /**
     * Caches lookups by id; a null result is stored but looked up again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }
}
