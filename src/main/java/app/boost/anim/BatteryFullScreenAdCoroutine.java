/*
 * Ends the battery flow after the completion animation. In the activity's lifecycle scope it
 * launches two children. The first opens RecommendActivity with the toolbar title and the app
 * count as extras, records the finish time and closes BatteryActivity. The second shows the
 * "finish" ad. create and invoke copy the scope into a fresh instance, and the body never
 * suspends, so Unit comes back directly.
 */
package app.boost.anim;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.renroto.secure.R;
import com.renroto.secure.boost.BatteryActivity;
import com.renroto.secure.recommend.RecommendActivity;
import com.safedk.android.utils.Logger;

import app.settings.SettingsStore;

import app.util.CoroutineUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.renroto.secure.boost.BatteryActivity$showFullScreenAd$1", f = "BatteryActivity.kt", l = {}, m = "invokeSuspend")
public final class BatteryFullScreenAdCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BatteryActivity activity;
    // Set by create or invoke to the launching CoroutineScope and read back in invokeSuspend.
    public Object scope;

    @Override
    public final Object invoke(Object value, Object continuation) {
        Continuation completion = (Continuation) continuation;
        BatteryFullScreenAdCoroutine coroutine = new BatteryFullScreenAdCoroutine(activity, completion);
        coroutine.scope = value;
        Unit unit = Unit.INSTANCE;
        // invokeSuspend runs straight through without suspending, so nothing is awaited before
        // Unit is returned.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    public BatteryFullScreenAdCoroutine(BatteryActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        BatteryFullScreenAdCoroutine coroutine = new BatteryFullScreenAdCoroutine(activity, completion);
        coroutine.scope = value;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) scope;

        // Local coroutine that captures activity from the enclosing instance.
        @DebugMetadata(c = "com.renroto.secure.boost.BatteryActivity$showFullScreenAd$1$1", f = "BatteryActivity.kt", l = {}, m = "invokeSuspend")
        final class RecommendStartAction extends SuspendLambda implements Function2<Object, Object, Object> {
            public final Object invoke(Object value, Object continuation) {
                Continuation completion = (Continuation) continuation;
                RecommendStartAction coroutine = new RecommendStartAction(completion);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }

            public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                return (Continuation<Unit>) (Continuation) new RecommendStartAction(completion);
            }

            RecommendStartAction(Continuation completion) {
                super(2, completion);
            }

            public final Object invokeSuspend(Object result) {
                CoroutineUtils.throwOnFailure(result);
                BatteryActivity context = activity;
                Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
                // The toolbar must have a title by now; a null title would throw on toString.
                String type = toolbar.getTitle().toString();
                // Sent as text: a list of 12 apps gives "12".
                String data = String.valueOf(activity.appList.size());
                Intent intent = new Intent(context, RecommendActivity.class);
                // Both extras are strings, so the receiving screen must read them as strings.
                intent.putExtra("function_type", type);
                intent.putExtra("function_data", data);
                // The saving is done: its time feeds Home's battery badge.
                SettingsStore.getInstance(context).editor.putLong("battery_finished_key", System.currentTimeMillis()).apply();
                // The finish time is stored before the next screen starts, and this activity
                // finishes only after startActivity has been called.
                safedk_Context_startActivity(context, intent);
                activity.finish();
                return Unit.INSTANCE;
            }
        }

        // Both children share the scope; launch returns at once, so this body ends without waiting
        // for either.
        CoroutineUtils.launch(coroutineScope, null, null, new RecommendStartAction(null), 3, null);
        // Passes this instance so the ad coroutine can reach activity through outer.
        CoroutineUtils.launch(coroutineScope, null, null, new BatteryFinishAdCoroutine(this, null), 3, null);
        return Unit.INSTANCE;
    }
    
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
            // A null intent is ignored; otherwise the call is logged and forwarded.
            if (intent == null){
                return;
            }
        context.startActivity(intent);
    }
}
