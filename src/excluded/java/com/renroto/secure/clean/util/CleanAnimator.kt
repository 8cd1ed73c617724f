/*
 * Sets up a slide-in-left item animator with accelerating motion and the given remove duration,
 * and staggers each item by its position.
 */
package com.renroto.secure.clean.util

import android.view.animation.AccelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.renroto.secure.R
import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator
import kotlin.math.roundToInt

class CleanAnimator(duration: Long) : SlideInLeftAnimator() {
    init {
        interpolator = AccelerateInterpolator()
        removeDuration = duration
    }

    // Delay grows with the position stored in the item view's tag
    override fun o0(holder: RecyclerView.ViewHolder): Long {
        // Position 3 with removeDuration 300 gives 450; a missing or non-Int tag counts as 0.
        return ((holder.itemView.getTag(R.id.position) as? Int ?: 0) * removeDuration / 2.0f).roundToInt().toLong()
    }
}
