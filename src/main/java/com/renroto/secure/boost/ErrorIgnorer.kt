/*
 * Swallows every Rx error; the ticker in BatteryActivity uses it as its error handler.
 */
package com.renroto.secure.boost

import io.reactivex.functions.Consumer

object ErrorIgnorer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
    }
}
