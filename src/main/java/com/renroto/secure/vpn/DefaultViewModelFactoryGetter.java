/*
 * A zero-argument function that returns the activity's default ViewModel factory each time it
 * runs. ServerActivity passes it to ViewModelLazy, which calls it when the view model is first
 * created.
 */
package com.renroto.secure.vpn;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultViewModelFactoryGetter extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
  public final ComponentActivity activity;

  public DefaultViewModelFactoryGetter(ComponentActivity activity) {
    // Arity 0 tells Kotlin's Lambda base that invoke takes no arguments.
    super(0);
    this.activity = activity;
  }

  @Override
  public final ViewModelProvider.Factory invoke() {
    return this.activity.getDefaultViewModelProviderFactory();
  }
}
