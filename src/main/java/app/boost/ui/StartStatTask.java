/*
 * Child coroutine of ShowStartAdCoroutine that asks AdManager to show the ad placement named
 * "start" on the start activity. Whatever showAd returns becomes the coroutine's result. It
 * reaches the activity through the parent coroutine passed to its constructor.
 */
package app.boost.ui;

import app.ads.AdManager;
import app.util.CoroutineUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.renroto.secure.main.StartActivity$showStartAd$1$2", f = "StartActivity.kt", l = {}, m = "invokeSuspend")
public final class StartStatTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ShowStartAdCoroutine coroutine;

    @Override
    public final Object invoke(Object o, Object o1) {
        Continuation completion = (Continuation) o1;
        StartStatTask task = new StartStatTask(coroutine, completion);
        // invoke builds a copy but calls showAd directly instead of going through invokeSuspend,
        // so both paths show the same placement.
        CoroutineUtils.throwOnFailure(Unit.INSTANCE);
        return AdManager.showAd("start", task.coroutine.activity);
    }

    public StartStatTask(ShowStartAdCoroutine coroutine, Continuation completion) {
        super(2, completion);
        this.coroutine = coroutine;
    }

    @Override
    public final Continuation<Unit> create(Object o, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new StartStatTask(coroutine, completion);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineUtils.throwOnFailure(o);
        return AdManager.showAd("start", coroutine.activity);
    }
}
