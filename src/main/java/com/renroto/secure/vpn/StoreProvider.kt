/*
 * Gives ViewModelLazy the activity's ViewModelStore, read each time the function is invoked.
 */
package com.renroto.secure.vpn

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class StoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
