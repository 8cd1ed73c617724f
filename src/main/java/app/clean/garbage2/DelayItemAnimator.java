package app.clean.garbage2;

import android.view.animation.AccelerateInterpolator;

public final class DelayItemAnimator extends t.a.a.a.e_2 {
    /**
     * Only the remove duration comes from the argument. The interpolator is always accelerating.
     */
    public DelayItemAnimator(long removeDuration) {
        this.l = new AccelerateInterpolator();
        setRemoveDuration(removeDuration);
    }
}
