/*
 * A one-shot suspend block that CleanActivity.close launches in the activity's lifecycle scope.
 * When it runs, it launches two child coroutines in its own scope and returns without waiting for
 * either. NavigateHomeCoroutine opens the home screen and finishes the activity; the other is a
 * StartAdCoroutine. Both children reach the activity through this object's activity field.
 */
package com.renroto.secure.clean.ui;

import app.util.CoroutineUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.renroto.secure.clean.ui.CleanActivity$close$1", f = "CleanActivity.kt", l = {}, m = "invokeSuspend")
public final class CloseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // The coroutine scope handed in through create or invoke. invokeSuspend casts it back to
    // launch the children.
    public Object scope;
    public final CleanActivity activity;

    public CloseCoroutine(CleanActivity cleanActivity, Continuation completion) {
        super(2, completion);
        this.activity = cleanActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CleanActivity cleanActivity = this.activity;
        Continuation completion = (Continuation) obj2;
        Intrinsics.checkNotNullParameter(completion, "completion");
        CloseCoroutine coroutine = new CloseCoroutine(cleanActivity, completion);
        coroutine.scope = obj;
        return coroutine.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        CloseCoroutine coroutine = new CloseCoroutine(this.activity, completion);
        coroutine.scope = obj;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure result.
        CoroutineUtils.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.scope;
        // Both children are launched in this coroutine's scope, so they are cancelled along with
        // it.
        CoroutineUtils.launch(scope, null, null, new NavigateHomeCoroutine(this, null), 3, null);
        CoroutineUtils.launch(scope, null, null, new StartAdCoroutine(this, null), 3, null);
        return Unit.INSTANCE;
    }
}
