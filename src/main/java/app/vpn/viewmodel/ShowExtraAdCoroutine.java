/*
 * Coroutine body that VpnDisconnectDialogAction launches on the VPN activity's lifecycle scope
 * once a disconnect is confirmed. When run, it launches two children into the scope it was created
 * with: one starts HomeActivity from the VPN activity, and the other, AdStartLogCoroutine, may
 * show the "start" ad. create and invoke both copy the receiver scope into the new instance,
 * because invokeSuspend reads the scope from that field to launch the children.
 */
package app.vpn.viewmodel;

import android.app.Activity;
import android.content.Intent;

import com.renroto.secure.main.HomeActivity;
import com.renroto.secure.vpn.VpnActivity;
import com.safedk.android.utils.Logger;

import app.util.CoroutineUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.renroto.secure.vpn.VpnActivity$showExtraAd$1", f = "VpnActivity.kt", l = {}, m = "invokeSuspend")
public final class ShowExtraAdCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Receiver scope set by create or invoke; it stays null until one of them runs, and
    // invokeSuspend casts it to CoroutineScope.
    public Object scope;
    public final VpnActivity activity;

    public ShowExtraAdCoroutine(VpnActivity vpnActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = vpnActivity;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        ShowExtraAdCoroutine showExtraAdCoroutine = new ShowExtraAdCoroutine(this.activity, continuation);
        // Without this copy, invokeSuspend on the new instance would find no scope to launch its
        // children into.
        showExtraAdCoroutine.scope = obj;
        return (Continuation<Unit>) (Continuation) showExtraAdCoroutine;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object completion) {
        Continuation continuation = (Continuation) completion;
        Intrinsics.checkNotNullParameter(continuation, "completion");
        ShowExtraAdCoroutine showExtraAdCoroutine = new ShowExtraAdCoroutine(this.activity, continuation);
        showExtraAdCoroutine.scope = obj;
        Unit unit = Unit.INSTANCE;
        // invoke runs the body directly on the fresh instance, so both children are launched
        // before invoke returns Unit.
        showExtraAdCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        // The children are launched into this same scope, so they share its lifetime.
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;

        @DebugMetadata(c = "com.renroto.secure.vpn.VpnActivity$showExtraAd$1$1", f = "VpnActivity.kt", l = {}, m = "invokeSuspend")
        final class StartHomeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
            public StartHomeCoroutine(Continuation continuation) {
                super(2, continuation);
            }

            // Wrapper around startActivity that logs a fixed message first and returns without
            // starting anything when the intent is null; the intent built below is never null.
            public static void safedkStartActivity(Activity activity, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                activity.startActivity(intent);
            }

            @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
            public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
                Intrinsics.checkNotNullParameter(continuation, "completion");
                return (Continuation<Unit>) (Continuation) new StartHomeCoroutine(continuation);
            }

            @Override // kotlin.jvm.functions.Function2
            public final Object invoke(Object obj, Object completion) {
                Continuation continuation = (Continuation) completion;
                Intrinsics.checkNotNullParameter(continuation, "completion");
                StartHomeCoroutine startHomeCoroutine = new StartHomeCoroutine(continuation);
                Unit unit = Unit.INSTANCE;
                startHomeCoroutine.invokeSuspend(unit);
                return unit;
            }

            @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
            public final Object invokeSuspend(Object obj) {
                CoroutineUtils.throwOnFailure(obj);
                safedkStartActivity(ShowExtraAdCoroutine.this.activity,
                        new Intent(ShowExtraAdCoroutine.this.activity, HomeActivity.class));
                return Unit.INSTANCE;
            }
        }
        // The home-screen start is launched first, then the ad coroutine, which gets this instance
        // so it can reach the same activity.
        CoroutineUtils.launch(coroutineScope, null, null, new StartHomeCoroutine(null), 3, null);
        CoroutineUtils.launch(coroutineScope, null, null, new AdStartLogCoroutine(this, null), 3, null);
        return Unit.INSTANCE;
    }
}
