/*
 * Shows the "finish" ad over BatteryActivity. It is the second child launched by
 * BatteryFullScreenAdCoroutine and reaches the activity through that outer coroutine. invoke and
 * invokeSuspend both call AdManager.showAd and return its value as their result.
 */
package app.boost.anim;

import app.ads.AdManager;
import app.util.CoroutineUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.renroto.secure.boost.BatteryActivity$showFullScreenAd$1$2", f = "BatteryActivity.kt", l = {}, m = "invokeSuspend")
public final class BatteryFinishAdCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BatteryFullScreenAdCoroutine outer;

    @Override
    public final Object invoke(Object value, Object continuation) {
        Continuation completion = (Continuation) continuation;
        BatteryFinishAdCoroutine coroutine = new BatteryFinishAdCoroutine(outer, completion);
        CoroutineUtils.throwOnFailure(Unit.INSTANCE);
        // invoke calls showAd itself rather than going through invokeSuspend; the new instance is
        // only used to reach outer.
        return AdManager.INSTANCE.showAd("finish", coroutine.outer.activity);
    }

    public BatteryFinishAdCoroutine(BatteryFullScreenAdCoroutine outer, Continuation completion) {
        super(2, completion);
        this.outer = outer;
    }

    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new BatteryFinishAdCoroutine(outer, completion);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        // Whatever showAd returns becomes this coroutine's result.
        return AdManager.INSTANCE.showAd("finish", outer.activity);
    }
}
