/*
 * Base for dialog fragments whose subclasses supply a layout and a bindViews step. onCreateView
 * inflates layoutRes, or creates no view when it is 0. onViewCreated makes the dialog
 * non-cancelable and then calls bindViews. onActivityCreated passes the window's attributes to
 * onConfigureWindow and writes them back. getScaledSize turns a fraction of the display size into
 * pixels.
 */
package com.renroto.secure.base.dialog

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import kotlin.math.roundToInt

abstract class BaseDialog : DialogFragment() {
    @get:LayoutRes
    abstract val layoutRes: Int
    abstract fun bindViews()

    /**
     * Read once from the dialog's window and then kept, so the first access must come after the
     * dialog and its window exist, or the !! calls throw.
     */
    val metrics by lazy {
        DisplayMetrics().also {
            dialog!!.window!!.windowManager.defaultDisplay.getMetrics(it)
        }
    }

    open fun onConfigureWindow(attributes: WindowManager.LayoutParams) {

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return if (layoutRes != 0) {
            inflater.inflate(layoutRes, container, false)
        } else {
            null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before bindViews, so a subclass can still turn cancelling back on there.
        isCancelable = false
        bindViews()
    }

    enum class Orientation {
        HORIZONTAL, VERTICAL
    }

    fun getScaledSize(orientation: Orientation, ratio: Float): Int {
        val size = when (orientation) {
            Orientation.HORIZONTAL -> metrics.widthPixels
            Orientation.VERTICAL -> metrics.heightPixels
        }

        // For example, a 1080 px wide display with ratio 0.85 gives 918.
        return (size * ratio).roundToInt()
    }

    // Lets subclasses adjust the dialog window's layout attributes
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog!!.window!!.apply {
            val attributes = attributes
            onConfigureWindow(attributes)
            // The edits only reach the window once the changed attributes are set back on it.
            setAttributes(attributes)
        }
    }
}
