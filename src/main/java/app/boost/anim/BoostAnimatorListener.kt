/*
 * Updates the tv_animation label on each frame to the scan_memory string plus the scanSteps entry
 * picked by the animator's integer value.
 */
package app.boost.anim

import android.animation.ValueAnimator
import android.widget.TextView
import com.renroto.secure.R
import com.renroto.secure.boost.BoostActivity

class BoostAnimatorListener(private val activity: BoostActivity,
                            private val scanSteps : Array<String>
) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animated value must be an Int, so the animator has to be an integer one.
        val value = animation.animatedValue as Int
        // Value 3 is skipped; every other value is used as an index, so scanSteps needs an entry
        // for each value the animator can produce.
        if (value != 3) {
            val tv = activity.findViewById<TextView>(R.id.tv_animation)
            tv.text = (activity.getString(R.string.scan_memory) + scanSteps[value])

        }
    }
}
