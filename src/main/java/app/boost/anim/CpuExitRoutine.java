/*
 * Leaves CpuActivity when the user stops a scan. In the caller's CoroutineScope it launches one
 * child that opens HomeActivity and finishes CpuActivity, and another, CpuExitStartRoutine, that
 * may show the "start" ad. create or invoke sets the scope field first, which invokeSuspend needs.
 * DialogStopListener launches it in the activity's lifecycle scope.
 */
package app.boost.anim;

import android.app.Activity;
import android.content.Intent;

import com.renroto.secure.boost.CpuActivity;
import com.renroto.secure.main.HomeActivity;
import com.safedk.android.utils.Logger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import app.util.CoroutineUtils;

@DebugMetadata(c = "com.renroto.secure.boost.CpuActivity$exit$1", f = "CpuActivity.kt", l = {}, m = "invokeSuspend")
public final class CpuExitRoutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Receiver taken from the first argument of create and invoke; invokeSuspend casts it to
    // CoroutineScope.
    public Object scope;
    public final CpuActivity activity;

    @Override
    public final Object invoke(Object value, Object scope) {
        Continuation continuation = (Continuation) scope;
        Intrinsics.checkNotNullParameter(continuation, "completion");
        // Runs the body at once on a fresh copy with Unit as the resume value, and returns Unit.
        CpuExitRoutine routine = new CpuExitRoutine(this.activity, continuation);
        routine.scope = value;
        Unit unit = Unit.INSTANCE;
        routine.invokeSuspend(unit);
        return unit;
    }

    public CpuExitRoutine(CpuActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        CpuExitRoutine routine = new CpuExitRoutine(this.activity, continuation);
        routine.scope = value;
        return (Continuation<Unit>) (Continuation) routine;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineUtils.throwOnFailure(value);
        CoroutineScope scope = (CoroutineScope) this.scope;
        // The second child receives this instance so it can read the activity field.
        CoroutineUtils.launch(scope, null, null, new LaunchHome(null), 3, null);
        CoroutineUtils.launch(scope, null, null, new CpuExitStartRoutine(this, null), 3, null);
        return Unit.INSTANCE;
    }

    // Logs the call, then starts the activity; a null intent starts nothing.
    public static void safedk_Activity_startActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @DebugMetadata(c = "com.renroto.secure.boost.CpuActivity$exit$1$1", f = "CpuActivity.kt", l = {}, m = "invokeSuspend")
    final class LaunchHome extends SuspendLambda implements Function2<Object, Object, Object> {

        public LaunchHome(Continuation continuation) {
            super(2, continuation);
        }

        @Override
        public final Object invoke(Object value, Object scope) {
            Continuation continuation = (Continuation) scope;
            Intrinsics.checkNotNullParameter(continuation, "completion");
            // Same shortcut as the outer invoke: the body runs immediately and Unit is returned.
            LaunchHome launch = new LaunchHome(continuation);
            Unit unit = Unit.INSTANCE;
            launch.invokeSuspend(unit);
            return unit;
        }

        @Override
        public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
            Intrinsics.checkNotNullParameter(continuation, "completion");
            return (Continuation<Unit>) (Continuation) new LaunchHome(continuation);
        }

        @Override
        public final Object invokeSuspend(Object value) {
            CoroutineUtils.throwOnFailure(value);
            // HomeActivity is started with a plain explicit intent and no extras, then CpuActivity
            // finishes so Back does not return to the scan.
            safedk_Activity_startActivity(CpuExitRoutine.this.activity, new Intent(CpuExitRoutine.this.activity, HomeActivity.class));
            CpuExitRoutine.this.activity.finish();
            return Unit.INSTANCE;
        }
    }
}
