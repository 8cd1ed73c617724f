/*
 * Shows the "start" ad for the CpuActivity held by a CpuExitRoutine, but only while
 * AppConfig.enabled is true; when it is false the coroutine does nothing. The ad call's result is
 * dropped, and Unit is returned either way.
 */
package app.boost.anim;

import app.ads.AdManager;
import app.cache2.AppConfig;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import app.util.CoroutineUtils;

@DebugMetadata(c = "com.renroto.secure.boost.CpuActivity$exit$1$2", f = "CpuActivity.kt", l = {}, m = "invokeSuspend")
public final class CpuExitStartRoutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Parent routine, read only for its activity.
    public final CpuExitRoutine routine;

    @Override
    public final Object invoke(Object value, Object scope) {
        Continuation continuation = (Continuation) scope;
        Intrinsics.checkNotNullParameter(continuation, "completion");
        CpuExitStartRoutine startRoutine = new CpuExitStartRoutine(this.routine, continuation);
        Unit unit = Unit.INSTANCE;
        CoroutineUtils.throwOnFailure(unit);
        // invoke repeats the invokeSuspend body on the new copy instead of calling it, so both
        // paths check the flag at call time.
        if (AppConfig.enabled) {
            AdManager.INSTANCE.showAd("start", startRoutine.routine.activity);
        }
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineUtils.throwOnFailure(value);
        if (AppConfig.enabled) {
            // The flag is read when the coroutine runs, not when it was launched.
            AdManager.INSTANCE.showAd("start", this.routine.activity);
        }
        return Unit.INSTANCE;
    }

    public CpuExitStartRoutine(CpuExitRoutine cpuExitRoutine, Continuation continuation) {
        super(2, continuation);
        this.routine = cpuExitRoutine;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        return (Continuation<Unit>) (Continuation) new CpuExitStartRoutine(this.routine, continuation);
    }
}
