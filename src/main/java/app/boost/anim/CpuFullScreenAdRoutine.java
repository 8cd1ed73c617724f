/*
 * Finishes a CPU cooling run in two child coroutines launched in the caller's CoroutineScope. One
 * stores the finish time, starts CommonService with a completion extra, opens RecommendActivity
 * with the toolbar title and app count, and closes CpuActivity. The other shows the "finish" ad
 * through CpuFullScreenAdFinishRoutine. CpuCompleteAnimListener starts this routine in the
 * activity's lifecycle scope 300 ms after the completion animation ends, and create or invoke must
 * set the scope field before invokeSuspend reads it.
 */
package app.boost.anim;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.renroto.secure.R;
import com.renroto.secure.boost.CpuActivity;
import com.renroto.secure.notice.CommonService;
import com.renroto.secure.recommend.RecommendActivity;
import com.safedk.android.utils.Logger;

import app.settings.SettingsStore;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import app.util.CoroutineUtils;

@DebugMetadata(c = "com.renroto.secure.boost.CpuActivity$showFullScreenAd$1", f = "CpuActivity.kt", l = {}, m = "invokeSuspend")
public final class CpuFullScreenAdRoutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // First argument of create and invoke; invokeSuspend casts it to CoroutineScope to launch both
    // children.
    public Object scope;
    public final CpuActivity activity;

    @Override
    public final Object invoke(Object value, Object scope) {
        Continuation continuation = (Continuation) scope;
        Intrinsics.checkNotNullParameter(continuation, "completion");
        // Runs the body directly on a new copy with Unit as the resume value, and returns Unit.
        CpuFullScreenAdRoutine routine = new CpuFullScreenAdRoutine(this.activity, continuation);
        routine.scope = value;
        Unit unit = Unit.INSTANCE;
        routine.invokeSuspend(unit);
        return unit;
    }

    public CpuFullScreenAdRoutine(CpuActivity cpuActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = cpuActivity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        CpuFullScreenAdRoutine routine = new CpuFullScreenAdRoutine(this.activity, continuation);
        routine.scope = value;
        return (Continuation<Unit>) (Continuation) routine;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineUtils.throwOnFailure(value);
        CoroutineScope scope = (CoroutineScope) this.scope;
        // Both children share this scope, so cancelling it, for example when the activity is
        // destroyed, stops any child that has not yet finished.
        CoroutineUtils.launch(scope, null, null, new LaunchRecommend(null), 3, null);
        CoroutineUtils.launch(scope, null, null, new CpuFullScreenAdFinishRoutine(this, null), 3, null);
        return Unit.INSTANCE;
    }

    // Logs the call and starts the activity; a null intent starts nothing.
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @DebugMetadata(c = "com.renroto.secure.boost.CpuActivity$showFullScreenAd$1$1", f = "CpuActivity.kt", l = {}, m = "invokeSuspend")
    final class LaunchRecommend extends SuspendLambda implements Function2<Object, Object, Object> {

        public LaunchRecommend(Continuation continuation) {
            super(2, continuation);
        }

        @Override
        public final Object invoke(Object value, Object scope) {
            Continuation continuation = (Continuation) scope;
            Intrinsics.checkNotNullParameter(continuation, "completion");
            // Inner child that reads the activity through the enclosing routine; this shortcut
            // runs its body right away and returns Unit.
            LaunchRecommend launch = new LaunchRecommend(continuation);
            Unit unit = Unit.INSTANCE;
            launch.invokeSuspend(unit);
            return unit;
        }

        @Override
        public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
            Intrinsics.checkNotNullParameter(continuation, "completion");
            return (Continuation<Unit>) (Continuation) new LaunchRecommend(continuation);
        }

        @Override
        public final Object invokeSuspend(Object value) {
            CoroutineUtils.throwOnFailure(value);
            CpuActivity activity = CpuFullScreenAdRoutine.this.activity;
            // The toolbar title becomes function_type; a missing toolbar fails the not-null check
            // and throws.
            Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
            Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
            String type = toolbar.getTitle().toString();
            // The appList size as text, sent as function_data; for example, 12 apps gives "12".
            String data = String.valueOf(CpuFullScreenAdRoutine.this.activity.appList.size());
            Intrinsics.checkNotNullParameter(activity, "context");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(data, "data");
            Intent intent = new Intent(activity, RecommendActivity.class);
            intent.putExtra("function_type", type);
            intent.putExtra("function_data", data);
            // The cooling is done: its time feeds Home's CPU badge, and the service holds the
            // temperature poll for 10 minutes.
            SettingsStore.getInstance(activity).editor.putLong("cpu_finished_key", System.currentTimeMillis()).apply();
            // The service is started with the extra CommonService set to cpu_complete, before
            // RecommendActivity opens and CpuActivity finishes.
            activity.startService(new Intent(activity, CommonService.class).putExtra("CommonService", "cpu_complete"));
            safedk_Context_startActivity(activity, intent);
            // Finishing after the start call removes CpuActivity, so Back from RecommendActivity
            // does not return to it.
            CpuFullScreenAdRoutine.this.activity.finish();
            return Unit.INSTANCE;
        }
    }
}
