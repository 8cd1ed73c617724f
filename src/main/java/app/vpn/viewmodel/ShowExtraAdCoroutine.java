package app.vpn.viewmodel;

import android.app.Activity;
import android.content.Intent;

import com.renroto.secure.main.HomeActivity;
import com.renroto.secure.vpn.VpnActivity;
import com.safedk.android.utils.Logger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/* compiled from: VpnActivity.kt */
@DebugMetadata(c = "com.renroto.secure.vpn.VpnActivity$showExtraAd$1", f = "VpnActivity.kt", l = {}, m = "invokeSuspend")
public final class ShowExtraAdCoroutine extends SuspendLambda implements Function2 {
    // Receiver scope passed to create or invoke. invokeSuspend starts both child coroutines in it.
    public Object scope;
    public final VpnActivity activity;

    public ShowExtraAdCoroutine(VpnActivity vpnActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = vpnActivity;
    }

    // Makes a fresh instance for each run, carrying the activity and the given scope.
    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        Intrinsics.e(continuation, "completion");
        ShowExtraAdCoroutine showExtraAdCoroutine = new ShowExtraAdCoroutine(this.activity, continuation);
        showExtraAdCoroutine.scope = obj;
        return (Continuation<Unit>) (Continuation) showExtraAdCoroutine;
    }

    // Builds a new instance and runs its body at once, then returns Unit. The receiving instance
    // itself never runs.
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object completion) {
        Continuation continuation = (Continuation) completion;
        Intrinsics.e(continuation, "completion");
        ShowExtraAdCoroutine showExtraAdCoroutine = new ShowExtraAdCoroutine(this.activity, continuation);
        showExtraAdCoroutine.scope = obj;
        Unit unit = Unit.a;
        showExtraAdCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        e.i.b.d.g.G0(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;

        /* compiled from: VpnActivity.kt */
        @DebugMetadata(c = "com.renroto.secure.vpn.VpnActivity$showExtraAd$1$1", f = "VpnActivity.kt", l = {}, m = "invokeSuspend")
        final class StartHomeCoroutine extends SuspendLambda implements Function2 {
            public StartHomeCoroutine(Continuation continuation) {
                super(2, continuation);
            }

            // A null intent starts nothing. Otherwise the activity starts it after a log line.
            public static void safedkStartActivity(Activity activity, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                activity.startActivity(intent);
            }

            @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
            public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
                Intrinsics.e(continuation, "completion");
                return (Continuation<Unit>) (Continuation) new StartHomeCoroutine(continuation);
            }

            @Override // kotlin.jvm.functions.Function2
            public final Object invoke(Object obj, Object completion) {
                Continuation continuation = (Continuation) completion;
                Intrinsics.e(continuation, "completion");
                StartHomeCoroutine startHomeCoroutine = new StartHomeCoroutine(continuation);
                Unit unit = Unit.a;
                startHomeCoroutine.invokeSuspend(unit);
                return unit;
            }

            @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
            public final Object invokeSuspend(Object obj) {
                e.i.b.d.g.G0(obj);
                // Starts HomeActivity on top of the VPN activity. It does not finish the VPN
                // activity.
                safedkStartActivity(ShowExtraAdCoroutine.this.activity,
                        new Intent(ShowExtraAdCoroutine.this.activity, HomeActivity.class));
                return Unit.a;
            }
        }
        e.i.b.d.g.i(coroutineScope, null, null, new StartHomeCoroutine(null), 3, null);
        e.i.b.d.g.i(coroutineScope, null, null, new AdStartLogCoroutine(this, null), 3, null);
        return Unit.a;
    }
}
