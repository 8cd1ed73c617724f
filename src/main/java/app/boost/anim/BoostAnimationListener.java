package app.boost.anim;

import android.animation.ValueAnimator;

import androidx.lifecycle.LifecycleOwnerKt;

import com.airbnb.lottie.LottieAnimationView;
import com.renroto.secure.R;
import com.renroto.secure.boost.BoostActivity;

import app.util.CoroutineUtils;

/**
 * Watches the completion animation and hands off to the full-screen-ad step after its final frame.
 */
public final class BoostAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final BoostActivity activity;

    public BoostAnimationListener(BoostActivity activity) {
        this.activity = activity;
    }

    /**
     * An animator that finishes reports a fraction of exactly 1.0. An animation cancelled earlier
     * never reaches this branch.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        // once the animation has reached its end, continue after a short delay
        if (it.getAnimatedFraction() == 1.0f) {
            // Lottie reports fraction 1 again when a frame lands exactly on the end: follow up once.
            it.removeUpdateListener(this);
            ((LottieAnimationView) activity.findViewById(R.id.anim_complete)).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Bound to the activity's lifecycle scope, which is cancelled when the
                    // activity is destroyed.
                    CoroutineUtils.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new BoostAdRoutine(activity, null), 3, null);
                }
            }, 300);
        }
    }
}
