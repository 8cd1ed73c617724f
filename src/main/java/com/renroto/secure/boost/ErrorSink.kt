/*
 * Receives errors from the app cycle's subscription and discards them.
 */
package com.renroto.secure.boost

import io.reactivex.functions.Consumer

object ErrorSink : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // Do nothing
    }
}
