/*
 * Gives ViewModelLazy the activity's default ViewModel factory, read each time the function is
 * invoked.
 */
package com.renroto.secure.vpn

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
