/*
 * A child coroutine launched by CloseCoroutine that opens HomeActivity and finishes the
 * CleanActivity held by its parent. It does no suspending work, so it completes in one step once
 * dispatched.
 */
package com.renroto.secure.clean.ui;

import android.app.Activity;
import android.content.Intent;

import com.renroto.secure.main.HomeActivity;
import com.safedk.android.utils.Logger;

import app.util.CoroutineUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.renroto.secure.clean.ui.CleanActivity$close$1$1", f = "CleanActivity.kt", l = {}, m = "invokeSuspend")
public final class NavigateHomeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Used only to reach the activity being closed.
    public final CloseCoroutine parent;

    public NavigateHomeCoroutine(CloseCoroutine closeCoroutine, Continuation completion) {
        super(2, completion);
        this.parent = closeCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation completion = (Continuation) obj2;
        Intrinsics.checkNotNullParameter(completion, "completion");
        // Each call builds a new instance bound to the same parent and runs it immediately.
        return new NavigateHomeCoroutine(this.parent, completion).invokeSuspend(Unit.INSTANCE);
    }

    // Logs the call, then starts the intent. A null intent is ignored.
    public static void startActivityLogged(Activity activity, Intent p1) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (p1 == null) {
            return;
        }
        activity.startActivity(p1);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation<Unit>) (Continuation) new NavigateHomeCoroutine(this.parent, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        CleanActivity cleanActivity = this.parent.activity;
        // The home screen is started before this activity finishes, so the activity is not left
        // without a next screen.
        startActivityLogged(cleanActivity, new Intent(this.parent.activity, HomeActivity.class));
        cleanActivity.finish();
        return Unit.INSTANCE;
    }
}
