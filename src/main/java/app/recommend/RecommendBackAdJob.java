/*
 * Coroutine body run when the user leaves the recommend screen. It starts two sibling coroutines
 * in its own scope: BackAdHomeLauncher opens HomeActivity and finishes the recommend activity, and
 * BackAdStartLogTask shows the start ad when enabled. The scope comes from create, which stores
 * the value it receives. invoke runs create and then invokeSuspend, so the job must start through
 * invoke or create for scope to be set.
 */
package app.recommend;

import android.app.Activity;
import android.content.Intent;

import app.util.CoroutineUtils;

import com.renroto.secure.main.HomeActivity;
import com.renroto.secure.recommend.RecommendActivity;
import com.safedk.android.utils.Logger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * 推荐页返回：进入首页，并按配置展示广告
 */
@DebugMetadata(c = "com.renroto.secure.recommend.RecommendActivity$backAd$1", f = "RecommendActivity.kt", l = {
}, m = "invokeSuspend")
public final class RecommendBackAdJob extends SuspendLambda implements Function2<Object, Object, Object> {

    // Read by both children: BackAdHomeLauncher reaches it through the enclosing instance, and
    // BackAdStartLogTask through its job field.
    public final RecommendActivity activity;

    // Holds the value passed to create; null on an instance built only by the constructor.
    public Object scope;

    public RecommendBackAdJob(RecommendActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }


    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        RecommendBackAdJob recommendBackAdJob = new RecommendBackAdJob(activity, completion);
        recommendBackAdJob.scope = value;
        return (Continuation<Unit>) (Continuation) recommendBackAdJob;
    }


    @Override
    public final Object invoke(Object value, Object completion) {
        return ((RecommendBackAdJob) (Continuation) this.create(value, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        // The value given to create is expected to be a CoroutineScope; the cast throws
        // ClassCastException otherwise.
        CoroutineScope scope = (CoroutineScope) this.scope;


        // Both children are launched without waiting for either, so this body returns right after
        // starting them.
        CoroutineUtils.launch(scope, null, null, new BackAdHomeLauncher(null),
                3, null);

        CoroutineUtils.launch(scope, null, null, new BackAdStartLogTask(this, null),
                3, null);


        return Unit.INSTANCE;
    }

    // 记录调用日志后启动页面，intent 为空时不启动
    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @DebugMetadata(c = "com.renroto.secure.recommend.RecommendActivity$backAd$1$1", f = "RecommendActivity.kt", l = {
    }, m = "invokeSuspend")
    final class BackAdHomeLauncher extends SuspendLambda implements Function2<Object, Object, Object> {

        // An inner class, so it uses the enclosing job's activity and keeps no state of its own.
        public BackAdHomeLauncher(Continuation completion) {
            super(2, completion);
        }


        @Override
        public final Continuation<Unit> create(Object value, Continuation<?> completion) {
            return (Continuation<Unit>) (Continuation) new BackAdHomeLauncher(completion);
        }


        @Override
        public final Object invoke(Object value, Object completion) {
            return ((BackAdHomeLauncher) (Continuation) this.create(value, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
        }


        @Override
        public final Object invokeSuspend(Object result) {
            CoroutineUtils.throwOnFailure(result);


            // 直接进入首页
            safeStartActivity(activity, new Intent(activity, HomeActivity.class));
            // Finishing after the start call takes the recommend screen off the back stack, so
            // going back from home does not return to it.
            activity.finish();

            return Unit.INSTANCE;
        }
    }
}
