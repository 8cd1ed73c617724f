/*
 * A suspend lambda that, when run, shows the "start" ad over the activity held by the parent
 * CloseCoroutine, or does nothing when AppConfig.enabled is false. invoke and create both build a
 * fresh instance bound to the given completion with the same parent; invoke also runs its body at
 * once with Unit.
 */
package com.renroto.secure.clean.ui;

import app.ads.AdManager;
import app.cache2.AppConfig;
import app.util.CoroutineUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the "start" ad over CleanActivity when leaving the clean screen.
 */
@DebugMetadata(c = "com.renroto.secure.clean.ui.CleanActivity$close$1$2", f = "CleanActivity.kt", l = {}, m = "invokeSuspend")
public final class StartAdCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Supplies the activity the ad is shown over; it is shared by every copy that invoke and
    // create make.
    public final CloseCoroutine parent;

    public StartAdCoroutine(CloseCoroutine closeCoroutine, Continuation completion) {
        super(2, completion);
        this.parent = closeCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation completion = (Continuation) obj2;
        Intrinsics.checkNotNullParameter(completion, "completion");
        return new StartAdCoroutine(this.parent, completion).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation<Unit>) (Continuation) new StartAdCoroutine(this.parent, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        // With ads disabled in AppConfig, this does nothing and completes at once.
        if (AppConfig.enabled) {
            AdManager.showAd("start", this.parent.activity);
        }
        // The body has no suspension point, so it finishes in this one call and returns Unit as
        // its result.
        return Unit.INSTANCE;
    }
}
