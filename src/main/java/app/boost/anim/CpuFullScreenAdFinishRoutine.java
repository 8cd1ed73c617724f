/*
 * Shows the "finish" full-screen ad for the CpuActivity held by a CpuFullScreenAdRoutine, as one
 * of that routine's two children, and completes with whatever AdManager.showAd returns. Unlike
 * CpuExitStartRoutine, it checks no config flag before showing.
 */
package app.boost.anim;

import app.ads.AdManager;
import com.renroto.secure.boost.CpuActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import app.util.CoroutineUtils;

@DebugMetadata(c = "com.renroto.secure.boost.CpuActivity$showFullScreenAd$1$2", f = "CpuActivity.kt", l = {}, m = "invokeSuspend")
public final class CpuFullScreenAdFinishRoutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Parent routine; each copy built by invoke or create points at the same one and reads only
    // its activity.
    public final CpuFullScreenAdRoutine routine;

    @Override
    public final Object invoke(Object value, Object scope) {
        Continuation continuation = (Continuation) scope;
        Intrinsics.checkNotNullParameter(continuation, "completion");
        CpuFullScreenAdFinishRoutine finishRoutine = new CpuFullScreenAdFinishRoutine(this.routine, continuation);
        CoroutineUtils.throwOnFailure(Unit.INSTANCE);
        // This shortcut calls showAd on the new copy without going through invokeSuspend; the
        // result is the same.
        return AdManager.INSTANCE.showAd("finish", finishRoutine.routine.activity);
    }

    public CpuFullScreenAdFinishRoutine(CpuFullScreenAdRoutine cpuFullScreenAdRoutine, Continuation continuation) {
        super(2, continuation);
        this.routine = cpuFullScreenAdRoutine;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        return (Continuation<Unit>) (Continuation) new CpuFullScreenAdFinishRoutine(this.routine, continuation);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineUtils.throwOnFailure(value);
        AdManager instance = AdManager.INSTANCE;
        // The activity is read from the parent when the body runs.
        CpuActivity cpuActivity = this.routine.activity;
        return instance.showAd("finish", cpuActivity);
    }
}
