/*
 * Dialog with an optional message and up to two buttons, all driven by a Builder that is usually
 * filled through create. bindViews reads the Builder: it shows or hides the message and each
 * button, and it hides the divider unless both buttons are visible. It then applies the cancelable
 * flag. onConfigureWindow sets the background, a width of 85% of the display and the Builder's dim
 * amount. onDismiss forwards to the Builder's dismissListener.
 */
package com.renroto.secure.base.dialog

import android.content.DialogInterface
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import com.renroto.secure.R

/**
 * 通用的Dialog,有时候需要展示的Dialog都用这个就行了
 */
class CommonDialog(private val config: Builder = Builder()) : BaseDialog() {
    override val layoutRes = R.layout.dialog_common

    override fun bindViews() {
        val config = config

        requireView().findViewById<TextView>(R.id.message).apply {
            when {
                // When both a message resource and messageText are set, the resource wins.
                config.messageResId != 0 -> {
                    visibility = View.VISIBLE
                    config.messageResId.takeIf { res -> res != 0 }?.let {
                        setText(it)
                    }
                }

                config.messageText != null -> {
                    visibility = View.VISIBLE
                    text = config.messageText
                }

                else -> {
                    visibility = View.GONE
                }
            }
        }

        requireView().findViewById<Button>(R.id.negative).apply {
            // A button is shown only if its text resource was set through setNegativeButton or
            // setPositiveButton.
            if (config.negativeTextResId != 0) {
                visibility = View.VISIBLE
                config.negativeTextResId.takeIf { res -> res != 0 }?.let {
                    setText(it)
                }
                setOnClickListener {
                    // The click only invokes the listener and does not dismiss the dialog, so the
                    // listener must do that itself.
                    config.negativeListener?.invoke(dialog!!, DialogInterface.BUTTON_NEGATIVE)
                }
            } else {
                visibility = View.GONE
            }
        }

        requireView().findViewById<Button>(R.id.positive).apply {
            if (config.positiveTextResId != 0) {
                visibility = View.VISIBLE
                config.positiveTextResId.takeIf { res -> res != 0 }?.let {
                    setText(it)
                }
                setOnClickListener {
                    config.positiveListener?.invoke(dialog!!, DialogInterface.BUTTON_POSITIVE)
                }
            } else {
                visibility = View.GONE
            }
        }

        // The divider is shown only when both buttons are visible. It is hidden if either one is
        // gone.
        if (requireView().findViewById<Button>(R.id.negative).run { visibility != View.VISIBLE } ||
            requireView().findViewById<Button>(R.id.positive).run { visibility != View.VISIBLE }
        ) {
            requireView().findViewById<View>(R.id.buttonLine).visibility = View.GONE
        }

        // This runs after BaseDialog set isCancelable to false, so the Builder's value is the one
        // that takes effect.
        isCancelable = config.cancelable
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whether it comes from a button listener or a cancel.
        config.dismissListener?.invoke()
    }

    override fun onConfigureWindow(attributes: WindowManager.LayoutParams) {
        dialog?.window?.setBackgroundDrawableResource(R.drawable.shape_common_dialog)
        attributes.width = getScaledSize(Orientation.HORIZONTAL, 0.85f)
        attributes.dimAmount = config.dimAmount
    }

    /**
     * Button texts and listeners have private setters, so each pair can only be set together
     * through its set method.
     */
    class Builder {
        @StringRes
        var messageResId = 0
        var messageText: String? = null

        @StringRes
        var positiveTextResId = 0
            private set
        var positiveListener: ((dialog: DialogInterface, which: Int) -> Unit)? = null
            private set

        @StringRes
        var negativeTextResId = 0
            private set
        var negativeListener: ((dialog: DialogInterface, which: Int) -> Unit)? = null
            private set

        var dismissListener: (() -> Unit)? = null

        var cancelable = true
        /**
         * Declared with val, so every dialog dims by 0.1.
         */
        val dimAmount: Float = 0.1f

        fun setNegativeButton(
            @StringRes textResId: Int = R.string.common_cancel,
            listener: (dialog: DialogInterface, which: Int) -> Unit
        ) {
            negativeTextResId = textResId
            negativeListener = listener
        }

        fun setPositiveButton(
            @StringRes textResId: Int = R.string.common_ok,
            listener: (dialog: DialogInterface, which: Int) -> Unit
        ) {
            positiveTextResId = textResId
            positiveListener = listener
        }

        fun build(): CommonDialog {
            return CommonDialog(this)
        }
    }

    companion object {
        /**
         * Applies the lambda to a fresh Builder and then builds the dialog from it.
         */
        fun create(builder: Builder.() -> Unit): CommonDialog {
            return Builder().apply(builder).build()
        }
    }
}
