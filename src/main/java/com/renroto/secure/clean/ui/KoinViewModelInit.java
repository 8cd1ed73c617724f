/*
 * Supplies the CleanViewModel for CleanActivity's lazy viewModel field when it is first read. The
 * qualifier and parameters arguments are accepted but not stored, so resolution always uses no
 * qualifier and no parameters.
 */
package com.renroto.secure.clean.ui;

import android.content.ComponentCallbacks;

import app.clean.garbage.CleanViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.context.GlobalContext;
import org.koin.core.qualifier.Qualifier;

public final class KoinViewModelInit extends Lambda implements Function0 {
    /**
     * The activity whose Koin instance is consulted first.
     */
    public final ComponentCallbacks callbacks;

    public KoinViewModelInit(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke() {
        ComponentCallbacks componentCallbacks = this.callbacks;
        Intrinsics.checkNotNullParameter(componentCallbacks, "$this$getKoin");
        Koin koin;
        // Prefers the Koin instance the component provides; otherwise falls back to the global one,
        // which must already be started or this throws IllegalStateException.
        if (componentCallbacks instanceof KoinComponent) {
            koin = ((KoinComponent) componentCallbacks).getKoin();
        } else {
            koin = GlobalContext.INSTANCE.getOrNull();
            if (koin == null) {
                throw new IllegalStateException("KoinApplication has not been started".toString());
            }
        }
        // Looks up the definition by the view model's Kotlin class.
        return koin.get(Reflection.getOrCreateKotlinClass(CleanViewModel.class), null, null);
    }
}
