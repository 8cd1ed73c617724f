/*
 * A coroutine body that, when run, shows the ad keyed "start" for the activity held by its owning
 * ShowExtraAdCoroutine if AppConfig.enabled is true, and otherwise does nothing. The owner
 * launches it into its own scope right after it launches the home-screen start.
 */
package app.vpn.viewmodel;

import app.ads.AdManager;
import app.cache2.AppConfig;
import app.util.CoroutineUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.renroto.secure.vpn.VpnActivity$showExtraAd$1$2", f = "VpnActivity.kt", l = {}, m = "invokeSuspend")
public final class AdStartLogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Shows the "start" ad after a disconnect, and only when AppConfig.enabled is set.
    public final ShowExtraAdCoroutine owner;

    public AdStartLogCoroutine(ShowExtraAdCoroutine showExtraAdCoroutine, Continuation continuation) {
        // Arity 2 matches the receiver-plus-continuation shape of Function2; the owner launches it
        // with a null continuation.
        super(2, continuation);
        this.owner = showExtraAdCoroutine;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        // Each create builds a fresh instance bound to the same owner and ignores the receiver,
        // because this body reads no scope.
        return (Continuation<Unit>) (Continuation) new AdStartLogCoroutine(this.owner, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object completion) {
        Continuation continuation = (Continuation) completion;
        Intrinsics.checkNotNullParameter(continuation, "completion");
        // invoke runs the check and the ad call inline on a fresh instance instead of calling
        // invokeSuspend, so a change to one path must be copied into the other.
        AdStartLogCoroutine adStartLogCoroutine = new AdStartLogCoroutine(this.owner, continuation);
        Unit unit = Unit.INSTANCE;
        CoroutineUtils.throwOnFailure(unit);
        if (AppConfig.enabled) {
            AdManager.showAd("start", adStartLogCoroutine.owner.activity);
        }
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        if (AppConfig.enabled) {
            AdManager.showAd("start", this.owner.activity);
        }
        return Unit.INSTANCE;
    }
}
