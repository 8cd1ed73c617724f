package com.renroto.secure.clean.ui;

import android.content.ComponentCallbacks;

import app.clean.garbage.CleanViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Supplies CleanActivity's view model from Koin. The qualifier and parameters are accepted but
 * never used.
 */
public final class KoinViewModelInit extends Lambda implements Function0 {
    public final ComponentCallbacks callbacks;

    public KoinViewModelInit(ComponentCallbacks callbacks, w.b.b.l.a qualifier, Function0 parameters) {
        super(0);
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke() {
        ComponentCallbacks componentCallbacks = this.callbacks;
        Intrinsics.checkNotNullParameter(componentCallbacks, "$this$getKoin");
        w.b.b.a koin;
        // Prefers the Koin instance the component provides; otherwise falls back to w.b.b.e.a.a,
        // which must already be set or this throws IllegalStateException.
        if (componentCallbacks instanceof w.b.b.d.a) {
            koin = ((w.b.b.d.a) componentCallbacks).b();
        } else {
            koin = w.b.b.e.a.a;
            if (koin == null) {
                throw new IllegalStateException("KoinApplication has not been started".toString());
            }
        }
        return koin.a.a().a(Reflection.getOrCreateKotlinClass(CleanViewModel.class), null, null);
    }
}
