/*
 * Child coroutine of CleanCompleteCoroutine. It shows the ad placement named finish over the
 * activity its owner holds and returns whatever AdManager.showAd returns as the coroutine result.
 */
package app.clean.task;

import app.ads.AdManager;
import app.util.CoroutineUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.renroto.secure.clean.ui.CleanAnimActivity$showFullScreenAd$1$2", f = "CleanAnimActivity.kt", l = {}, m = "invokeSuspend")
public final class FinishRoutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Gives access to the activity the ad is shown over.
    public final CleanCompleteCoroutine owner;

    public FinishRoutine(CleanCompleteCoroutine cleanCompleteCoroutine, Continuation continuation) {
        super(2, continuation);
        this.owner = cleanCompleteCoroutine;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new FinishRoutine(this.owner, completion);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        FinishRoutine finishRoutine = new FinishRoutine(this.owner, (Continuation) continuation);
        CoroutineUtils.throwOnFailure(Unit.INSTANCE);
        // Skips invokeSuspend and calls showAd directly on a fresh instance. The failure check
        // runs on Unit rather than a resume value, so both paths show the same ad for the owner's
        // activity.
        return AdManager.showAd("finish", finishRoutine.owner.activity);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        // Rethrows a failure passed in as the resume value; otherwise shows the ad at once.
        return AdManager.showAd("finish", this.owner.activity);
    }
}
