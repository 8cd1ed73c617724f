/*
 * Sets the tv_animation label on each animator frame to the scan_memory string plus the scanSteps
 * entry at the current integer value.
 */
package app.boost.anim

import android.animation.ValueAnimator
import android.widget.TextView
import com.renroto.secure.R
import com.renroto.secure.boost.CpuActivity

class CpuAnimatorListener(private val activity: CpuActivity,
                          private val scanSteps : Array<String>
) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Only an integer animator works here, since the value is cast to Int.
        val value = animation.animatedValue as Int
        // Value 3 changes nothing, and other values index scanSteps with no bounds check.
        if (value != 3) {
            val tv = activity.findViewById<TextView>(R.id.tv_animation)
            tv.text = (activity.getString(R.string.scan_memory) + scanSteps[value])
        }
    }
}
