/*
 * Chains builder calls that store a query string and extras bundles. Each setter returns this same
 * builder, so calls can be chained. The static zze and zzf read the stored query and the ut holder
 * back out.
 */
package com.google.android.gms.ads.search;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;

import ads.client.listener.ut;

public final class zzc {
  private String zzb;
  private final ut zza = new ut();

  public final zzc zzb(Class<? extends MediationAdapter> adapterClass, Bundle bundle) {
    // The bundle is keyed by the adapter's fully qualified class name from getName(), not by its
    // simple name.
    this.zza.b.putBundle(adapterClass.getName(), bundle);
    return this;
  }

  public static String zze(zzc builder) {
    return builder.zzb;
  }

  public static ut zzf(zzc builder) {
    return builder.zza;
  }

  public final zzc zza(NetworkExtras extras) {
    this.zza.a(extras);
    return this;
  }

  public final zzc zzc(Class<? extends CustomEvent> customEventClass, Bundle bundle) {
    this.zza.b(customEventClass, bundle);
    return this;
  }

  public final zzc zzd(String query) {
    this.zzb = query;
    return this;
  }
}
