/*
 * Runs when cleaning is done. It starts two child coroutines in the scope it was launched in: one
 * opens the next screen and closes the activity, and the other shows the ad placement named
 * finish. The screen chosen depends on the activity's firstClean flag. A first clean goes to
 * HomeActivity; otherwise RecommendActivity opens with the feature label and the formatted cleaned
 * size as extras. The scope reaches the body through the scope field, which create and invoke both
 * set before invokeSuspend runs.
 */
package app.clean.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.analytics.FileSizeUtils;
import com.renroto.secure.R;
import com.renroto.secure.clean.ui.CleanAnimActivity;
import com.renroto.secure.main.HomeActivity;
import com.renroto.secure.recommend.RecommendActivity;
import com.safedk.android.utils.Logger;
import app.util.CoroutineUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.renroto.secure.clean.ui.CleanAnimActivity$showFullScreenAd$1", f = "CleanAnimActivity.kt", l = {}, m = "invokeSuspend")
public final class CleanCompleteCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    // Holds the CoroutineScope receiver. It must be set before invokeSuspend, which casts it.
    public Object scope;
    public final CleanAnimActivity activity;

    public CleanCompleteCoroutine(CleanAnimActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        CleanCompleteCoroutine cleanCompleteCoroutine = new CleanCompleteCoroutine(this.activity, completion);
        // Keeps the receiver so the body can launch children into it.
        cleanCompleteCoroutine.scope = obj;
        return (Continuation<Unit>) (Continuation) cleanCompleteCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        CleanCompleteCoroutine cleanCompleteCoroutine = new CleanCompleteCoroutine(this.activity, (Continuation) continuation);
        cleanCompleteCoroutine.scope = obj;
        // The body's result is discarded, so invoke always returns Unit.
        cleanCompleteCoroutine.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    // Leaves the clean screen and, alongside, shows the "finish" ad.
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // Declared locally so its body can reach the outer activity through
        // CleanCompleteCoroutine.this.
        @DebugMetadata(c = "com.renroto.secure.clean.ui.CleanAnimActivity$showFullScreenAd$1$1", f = "CleanAnimActivity.kt", l = {}, m = "invokeSuspend")
        final class StartRecommendRoutine extends SuspendLambda implements Function2<Object, Object, Object> {

            public StartRecommendRoutine(Continuation continuation) {
                super(2, continuation);
            }

            @Override
            public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
                return (Continuation<Unit>) (Continuation) new StartRecommendRoutine(completion);
            }

            @Override
            public final Object invoke(Object obj, Object continuation) {
                StartRecommendRoutine startRecommendRoutine = new StartRecommendRoutine((Continuation) continuation);
                startRecommendRoutine.invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }

            @Override
            public final Object invokeSuspend(Object obj) {
                CoroutineUtils.throwOnFailure(obj);
                CleanAnimActivity cleanAnimActivity = CleanCompleteCoroutine.this.activity;
                if (cleanAnimActivity.firstClean) {
                    launchFromActivity(cleanAnimActivity, new Intent(CleanCompleteCoroutine.this.activity, HomeActivity.class));
                } else {
                    String string = cleanAnimActivity.getString(R.string.clean);
                    CleanAnimActivity cleanAnimActivity2 = CleanCompleteCoroutine.this.activity;
                    // cleanSize is turned into display text before it is passed as an extra.
                    String data = FileSizeUtils.formatSize(cleanAnimActivity2.cleanSize);
                    Intent intent = new Intent(cleanAnimActivity2, RecommendActivity.class);
                    // The keys function_type and function_data carry the feature label and the
                    // size text.
                    intent.putExtra("function_type", string);
                    intent.putExtra("function_data", data);
                    launchFromContext(cleanAnimActivity2, intent);
                }
                // Runs after startActivity in both branches, so the next screen is already
                // requested when this one closes.
                CleanCompleteCoroutine.this.activity.finish();
                return Unit.INSTANCE;
            }

            public static void launchFromActivity(Activity activity, Intent intent) {
                // Logs the call before starting the activity. A null intent is logged but then
                // ignored.
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                activity.startActivity(intent);
            }

            public static void launchFromContext(Context context, Intent intent) {
                // Same as launchFromActivity, but takes any Context.
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                context.startActivity(intent);
            }
        }

        // The two children are launched into the same scope without waiting on each other.
        // Navigation and the ad therefore run side by side, in an order set by the scope's
        // dispatcher.
        CoroutineUtils.launch(coroutineScope, null, null, new StartRecommendRoutine(null), 3, null);
        CoroutineUtils.launch(coroutineScope, null, null, new FinishRoutine(this, null), 3, null);
        return Unit.INSTANCE;
    }
}
