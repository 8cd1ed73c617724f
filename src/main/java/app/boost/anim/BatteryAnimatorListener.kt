/*
 * Rewrites the tv_animation label on each animator frame as the scan_memory string followed by the
 * scanSteps entry chosen by the animator's current integer value.
 */
package app.boost.anim

import android.animation.ValueAnimator
import android.widget.TextView
import com.renroto.secure.R
import com.renroto.secure.boost.BatteryActivity

class BatteryAnimatorListener(private val activity: BatteryActivity,
                              private val scanSteps : Array<String>
) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast needs an integer animator, such as one built with ofInt; a float value throws
        // here.
        val value = animation.animatedValue as Int
        // A value of 3 leaves the label as it is; any other value indexes scanSteps directly, so
        // the animator's range must fit the array.
        if (value != 3) {
            val tv = activity.findViewById<TextView>(R.id.tv_animation)
            tv.text = (activity.getString(R.string.scan_memory) + scanSteps[value])
        }
    }
}
