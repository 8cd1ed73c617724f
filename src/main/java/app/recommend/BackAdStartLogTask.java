/*
 * Coroutine body, launched by RecommendBackAdJob, that shows the "start" ad on the recommend
 * activity when AppConfig.enabled is set. create makes a fresh copy bound to the given completion.
 * invoke builds that copy and runs invokeSuspend on it. invokeSuspend rethrows a failed result
 * before doing any work.
 */
package app.recommend;

import app.ads.AdManager;
import app.cache2.AppConfig;
import app.util.CoroutineUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.renroto.secure.recommend.RecommendActivity$backAd$1$2", f = "RecommendActivity.kt", l = {
}, m = "invokeSuspend")
public final class BackAdStartLogTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RecommendBackAdJob job;


    public BackAdStartLogTask(RecommendBackAdJob job, Continuation completion) {
        super(2, completion);
        this.job = job;
    }


    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new BackAdStartLogTask(job, completion);
    }


    @Override
    public final Object invoke(Object value, Object completion) {
        Continuation<?> continuation = (Continuation<?>) completion;
        return ((BackAdStartLogTask) (Continuation) this.create(value, continuation)).invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);


        // With AppConfig.enabled false the task ends without any ad; either way it returns Unit.
        if (AppConfig.enabled) {
            AdManager.showAd("start", job.activity);
        }
        return Unit.INSTANCE;
    }
}
