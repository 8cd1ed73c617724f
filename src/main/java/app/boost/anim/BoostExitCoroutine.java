/*
 * Leaves the boost screen after the user stops it. Launched in the activity's lifecycle scope, it
 * starts two children in that same scope. One opens HomeActivity and finishes BoostActivity, and
 * the other may show the "start" ad. create and invoke each build a fresh instance that holds the
 * scope. invokeSuspend does the work without suspending, so every run returns Unit directly. The
 * static helper logs each startActivity call and forwards it, dropping a null intent.
 */
package app.boost.anim;

import android.app.Activity;
import android.content.Intent;

import com.renroto.secure.boost.BoostActivity;
import com.renroto.secure.main.HomeActivity;
import com.safedk.android.utils.Logger;

import app.util.CoroutineUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.renroto.secure.boost.BoostActivity$exit$1", f = "BoostActivity.kt", l = {}, m = "invokeSuspend")
public final class BoostExitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BoostActivity activity;
    // Holds the CoroutineScope handed to create or invoke; invokeSuspend casts it back and
    // launches both children there.
    public Object scope;

    @Override
    public final Object invoke(Object value, Object continuation) {
        Continuation completion = (Continuation) continuation;
        // A new instance per call keeps this scope and completion apart from the instance the stop
        // callback built.
        BoostExitCoroutine coroutine = new BoostExitCoroutine(activity, completion);
        coroutine.scope = value;
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so its return value is ignored and Unit is returned at once.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    public BoostExitCoroutine(BoostActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        BoostExitCoroutine coroutine = new BoostExitCoroutine(activity, completion);
        coroutine.scope = value;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed result is a failure, before any child is launched.
        CoroutineUtils.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) scope;

        // Local coroutine that captures activity from the enclosing instance, so it needs no
        // fields of its own.
        @DebugMetadata(c = "com.renroto.secure.boost.BoostActivity$exit$1$1", f = "BoostActivity.kt", l = {}, m = "invokeSuspend")
        final class BoostHomeAction extends SuspendLambda implements Function2<Object, Object, Object> {
            

            public final Object invoke(Object value, Object continuation) {
                Continuation completion = (Continuation) continuation;
                BoostHomeAction coroutine = new BoostHomeAction(completion);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }

            public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                return (Continuation<Unit>) (Continuation) new BoostHomeAction(completion);
            }

            BoostHomeAction(Continuation completion) {
                super(2, completion);
            }

            public final Object invokeSuspend(Object result) {
                CoroutineUtils.throwOnFailure(result);
                // Home is started before this activity finishes.
                BoostExitCoroutine.safedk_Activity_startActivity(activity,new Intent(activity, HomeActivity.class));
                activity.finish();
                return Unit.INSTANCE;
            }
        }

        // launch returns without waiting, so both children are queued from this single pass and
        // this body ends before either runs to completion.
        CoroutineUtils.launch(coroutineScope, null, null, new BoostHomeAction(null), 3, null);
        // This instance is passed as outer so the ad coroutine can reach the activity.
        CoroutineUtils.launch(coroutineScope, null, null, new BoostStartAdCoroutine(this, null), 3, null);
        return Unit.INSTANCE;
    }

    public static void safedk_Activity_startActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is dropped without calling startActivity.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
