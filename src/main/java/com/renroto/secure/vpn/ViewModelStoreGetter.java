/*
 * A zero-argument function that returns the activity's ViewModelStore. ViewModelLazy in
 * ServerActivity calls it on first access, so a ServerViewModel already kept in that store is
 * reused.
 */
package com.renroto.secure.vpn;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreGetter extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
  public final ComponentActivity activity;

  public ViewModelStoreGetter(ComponentActivity activity) {
    super(0);
    this.activity = activity;
  }

  @Override
  public final ViewModelStore invoke() {
    return this.activity.getViewModelStore();
  }
}
