/*
 * Slides animate_view sideways during the start screen's intro, then opens the home screen when
 * the animation ends. run takes the distance from ll_content's current width and the duration from
 * the settings store. It starts an ObjectAnimator, adds a listener that watches for the last
 * frame, and stores the animator in the activity's introAnimator.
 */
package app.boost.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.LinearLayout;

import app.settings.SettingsStore;

import kotlin.jvm.internal.Intrinsics;

import com.renroto.secure.R;
import com.renroto.secure.main.StartActivity;

public final class StartAnimationTask implements Runnable {
    public final StartActivity activity;

    public StartAnimationTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        View v = this.activity._$_findCachedViewById(R.id.animate_view);

        LinearLayout content = (LinearLayout) this.activity._$_findCachedViewById(R.id.ll_content);
        Intrinsics.checkNotNullExpressionValue(content, "ll_content");
        // With a single value, ObjectAnimator starts from the view's current translationX. If
        // ll_content has not been laid out yet, its width is 0 and the view does not move.
        float[] params = { content.getWidth() };
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationX", params);

        SettingsStore store = SettingsStore.getInstance(this.activity);
        Intrinsics.checkNotNullExpressionValue(store, "SPUtils.getInstance(this@StartActivity)");

        int secs = store.preferences.getInt("launcher_anim_start_time", 12);
        // The stored value is in seconds and is turned into milliseconds, so the default 12 gives
        // 12000 ms.
        anim.setDuration(secs * 1000);
        anim.start();

        // The listener is added after start(), but updates arrive on later frames, so it still
        // sees the final one.
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                Intrinsics.checkNotNullExpressionValue(valueAnimator, "it");
                // Leave the start screen once the animation has fully run
                if (valueAnimator.getAnimatedFraction() == 1.0f) {
                    StartActivity.navigateToHome(StartAnimationTask.this.activity);
                }
            }
        });

        this.activity.introAnimator = anim;
    }
}
