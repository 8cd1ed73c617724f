package com.renroto.secure.boost

import r.a.a0.f

/**
 * Errors routed here are dropped without logging or user feedback.
 */
object ErrorSink : f<Throwable> {
    override fun accept(t: Throwable) {
        // Do nothing
    }
}
