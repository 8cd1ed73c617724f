package com.renroto.secure.boost

import r.a.a0.f

/**
 * Error callback for the app-stepping run. Every Throwable, including null, is dropped.
 */
object ErrorIgnorer : f<Throwable> {
    override fun accept(t: Throwable?) {
    }
}
