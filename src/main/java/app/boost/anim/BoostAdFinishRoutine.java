/*
 * Shows the "finish" full-screen ad for the BoostActivity held by a BoostAdRoutine, as a child
 * coroutine that BoostAdRoutine launches. The coroutine's result is whatever AdManager.showAd
 * returns, and the routine keeps no state beyond the parent it reads the activity from.
 */
package app.boost.anim;

import app.ads.AdManager;
import com.renroto.secure.boost.BoostActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import app.util.CoroutineUtils;

@DebugMetadata(c = "com.renroto.secure.boost.BoostActivity$showFullScreenAd$1$2", f = "BoostActivity.kt", l = {}, m = "invokeSuspend")
public final class BoostAdFinishRoutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Parent routine whose activity field is the only thing read, so every copy made by invoke or
    // create acts on the same activity.
    public final BoostAdRoutine routine;

    @Override
    public final Object invoke(Object value, Object scope) {
        Continuation continuation = (Continuation) scope;
        Intrinsics.checkNotNullParameter(continuation, "completion");
        BoostAdFinishRoutine finishRoutine = new BoostAdFinishRoutine(this.routine, continuation);
        CoroutineUtils.throwOnFailure(Unit.INSTANCE);
        // This path skips invokeSuspend and calls the ad directly on the new copy, giving the same
        // result invokeSuspend would.
        return AdManager.INSTANCE.showAd("finish", finishRoutine.routine.activity);
    }

    public BoostAdFinishRoutine(BoostAdRoutine boostAdRoutine, Continuation continuation) {
        super(2, continuation);
        this.routine = boostAdRoutine;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        return (Continuation<Unit>) (Continuation) new BoostAdFinishRoutine(this.routine, continuation);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineUtils.throwOnFailure(value);
        AdManager instance = AdManager.INSTANCE;
        BoostActivity boostActivity = this.routine.activity;
        return instance.showAd("finish", boostActivity);
    }
}
