/*
 * Watches the completion animation of CpuActivity and, when it reaches its end, waits 300 ms and
 * starts CpuFullScreenAdRoutine in the activity's lifecycle scope.
 */
package app.boost.anim;

import android.animation.ValueAnimator;

import androidx.lifecycle.LifecycleOwnerKt;

import com.airbnb.lottie.LottieAnimationView;
import com.renroto.secure.R;
import com.renroto.secure.boost.CpuActivity;

import kotlin.jvm.internal.Intrinsics;
import app.util.CoroutineUtils;

public final class CpuCompleteAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final CpuActivity activity;

    public CpuCompleteAnimListener(CpuActivity cpuActivity) {
        this.activity = cpuActivity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        Intrinsics.checkNotNullExpressionValue(it, "it");
        // Exact float equality: only an update whose fraction is exactly 1.0 triggers the
        // follow-up.
        if (it.getAnimatedFraction() == 1.0F) {
            // Lottie reports fraction 1 again when a frame lands exactly on the end: follow up once.
            it.removeUpdateListener(this);
            ((LottieAnimationView) this.activity.findViewById(R.id.anim_complete)).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    CpuActivity activity = CpuCompleteAnimListener.this.activity;
                    CoroutineUtils.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new CpuFullScreenAdRoutine(activity, null), 3, null);
                }
            }, 300L);
        }
    }
}
