/*
 * Slides RecyclerView items in from the left on an accelerating curve, using the given remove
 * duration.
 */
package app.clean.garbage2;

import android.view.animation.AccelerateInterpolator;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

public final class DelayItemAnimator extends SlideInLeftAnimator {
    public DelayItemAnimator(long removeDuration) {
        setInterpolator(new AccelerateInterpolator());
        setRemoveDuration(removeDuration);
    }
}
