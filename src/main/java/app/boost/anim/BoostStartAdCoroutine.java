/*
 * Shows the "start" ad over BoostActivity when the user leaves early, but only while
 * AppConfig.enabled is true. It is the second child launched by BoostExitCoroutine and reaches the
 * activity through that outer instance. The flag is read each time the body runs, not when the
 * coroutine is built.
 */
package app.boost.anim;

import app.ads.AdManager;
import app.cache2.AppConfig;
import app.util.CoroutineUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.renroto.secure.boost.BoostActivity$exit$1$2", f = "BoostActivity.kt", l = {}, m = "invokeSuspend")
public final class BoostStartAdCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BoostExitCoroutine outer;

    @Override
    public final Object invoke(Object value, Object continuation) {
        Continuation completion = (Continuation) continuation;
        BoostStartAdCoroutine coroutine = new BoostStartAdCoroutine(outer, completion);
        Unit unit = Unit.INSTANCE;
        CoroutineUtils.throwOnFailure(unit);
        // invoke repeats the body directly instead of calling invokeSuspend, so any change to the
        // ad rule must be made in both places.
        if (AppConfig.enabled) {
            AdManager.INSTANCE.showAd("start", coroutine.outer.activity);
        }
        return unit;
    }

    public BoostStartAdCoroutine(BoostExitCoroutine outer, Continuation completion) {
        super(2, completion);
        this.outer = outer;
    }

    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new BoostStartAdCoroutine(outer, completion);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        if (AppConfig.enabled) {
            AdManager.INSTANCE.showAd("start", outer.activity);
        }
        return Unit.INSTANCE;
    }


}
