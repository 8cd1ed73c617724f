/*
 * A zero-argument function that builds a new ServerAdapter each time it is invoked. Its shared
 * INSTANCE is what ServerActivity hands to its lazy adapter holder.
 */
package com.renroto.secure.vpn;

import app.vpn.viewmodel.ServerAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ServerAdapterFactory extends Lambda<ServerAdapter> implements Function0<ServerAdapter> {
  public static final ServerAdapterFactory INSTANCE = new ServerAdapterFactory();

  public ServerAdapterFactory() {
    super(0);
  }

  @Override
  public final ServerAdapter invoke() {
    return new ServerAdapter();
  }
}
