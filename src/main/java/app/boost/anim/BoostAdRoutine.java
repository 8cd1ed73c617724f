/*
 * Finishes a boost run in two child coroutines started in the caller's CoroutineScope. One records
 * the finish time, posts the success text on EventBus, opens RecommendActivity with the toolbar
 * title and app count, and closes BoostActivity. The other shows the "finish" ad through
 * BoostAdFinishRoutine. create or invoke must run first, so that the scope field holds the
 * receiver that invokeSuspend casts to CoroutineScope, and both children reach the activity
 * through this outer instance.
 */
package app.boost.anim;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.renroto.secure.R;
import com.renroto.secure.boost.BoostActivity;
import com.renroto.secure.recommend.RecommendActivity;
import com.safedk.android.utils.Logger;

import org.greenrobot.eventbus.EventBus;

import app.settings.SettingsStore;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import app.util.CoroutineUtils;

@DebugMetadata(c = "com.renroto.secure.boost.BoostActivity$showFullScreenAd$1", f = "BoostActivity.kt", l = {}, m = "invokeSuspend")
public final class BoostAdRoutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set by create and invoke from their first argument; invokeSuspend casts it to CoroutineScope
    // and launches both children in it.
    public Object scope;
    public final BoostActivity activity;

    @Override
    public final Object invoke(Object value, Object scope) {
        Continuation continuation = (Continuation) scope;
        Intrinsics.checkNotNullParameter(continuation, "completion");
        // Runs the body at once on a fresh copy bound to the given completion, with Unit as the
        // resume value, and returns Unit rather than any suspend marker.
        BoostAdRoutine routine = new BoostAdRoutine(this.activity, continuation);
        routine.scope = value;
        Unit unit = Unit.INSTANCE;
        routine.invokeSuspend(unit);
        return unit;
    }

    public BoostAdRoutine(BoostActivity boostActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = boostActivity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        BoostAdRoutine routine = new BoostAdRoutine(this.activity, continuation);
        routine.scope = value;
        return (Continuation<Unit>) (Continuation) routine;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineUtils.throwOnFailure(value);
        CoroutineScope scope = (CoroutineScope) this.scope;
        // Both children are launched in the same scope, so cancelling that scope stops whichever
        // has not yet finished; the second child receives this instance so it can read the
        // activity.
        CoroutineUtils.launch(scope, null, null, new LaunchRecommend(null), 3, null);
        CoroutineUtils.launch(scope, null, null, new BoostAdFinishRoutine(this, null), 3, null);
        return Unit.INSTANCE;
    }

    // Logs the call, then starts the activity; a null intent is logged but nothing is started.
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @DebugMetadata(c = "com.renroto.secure.boost.BoostActivity$showFullScreenAd$1$1", f = "BoostActivity.kt", l = {}, m = "invokeSuspend")
    final class LaunchRecommend extends SuspendLambda implements Function2<Object, Object, Object> {

        public LaunchRecommend(Continuation continuation) {
            super(2, continuation);
        }

        @Override
        public final Object invoke(Object value, Object scope) {
            Continuation continuation = (Continuation) scope;
            Intrinsics.checkNotNullParameter(continuation, "completion");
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
            BoostActivity boostActivity = BoostAdRoutine.this.activity;
            // The toolbar title becomes the function_type extra; a missing toolbar fails the
            // not-null check here and throws.
            Toolbar toolbar = (Toolbar) boostActivity.findViewById(R.id.toolbar);
            Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
            String type = toolbar.getTitle().toString();
            // The count of entries in appList as text; for example, a list of 7 apps gives "7".
            String data = String.valueOf(BoostAdRoutine.this.activity.appList.size());
            Intrinsics.checkNotNullParameter(boostActivity, "context");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(data, "data");
            Intent intent = new Intent(boostActivity, RecommendActivity.class);
            intent.putExtra("function_type", type);
            intent.putExtra("function_data", data);
            // The boost is done: its time feeds Home's badge, BoostTask and the receiver, and the bar
            // drops its boost badge.
            SettingsStore.getInstance(boostActivity).editor.putLong("boost_finished_key", System.currentTimeMillis()).apply();
            // Posts the localized success string itself, so subscribers receive a String event.
            EventBus.getDefault().post(boostActivity.getString(R.string.result_boost_success));
            // Starts RecommendActivity from this activity, then finish closes BoostActivity so
            // Back from the new screen does not return to it.
            safedk_Context_startActivity(boostActivity, intent);
            BoostAdRoutine.this.activity.finish();
            return Unit.INSTANCE;
        }
    }
}
