package com.renroto.secure.base.utils

import android.animation.ValueAnimator
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Watches the screen's lifecycle for an endless animator that turns view (the row spinner):
 * when the screen is destroyed the animator is cancelled, so it does not keep running and
 * holding the view. It registers itself on creation.
 */
class AnimatorObserver(
    private val animator: ValueAnimator,
    private val view: View,
    private val lifecycle: Lifecycle
) : LifecycleEventObserver {

    init {
        lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            animator.cancel()
            lifecycle.removeObserver(this)
        }
    }
}
