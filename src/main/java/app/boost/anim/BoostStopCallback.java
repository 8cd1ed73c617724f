/*
 * Handles the stop button of BoostActivity's boosting dialog. It clears the back-pressed flag,
 * closes the dialog, logs an early exit for the speed-up page and launches BoostExitCoroutine.
 */
package app.boost.anim;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import com.renroto.secure.boost.BoostActivity;

import app.analytics.AnalyticsTracker;
import app.analytics.PageType;
import app.util.CoroutineUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BoostStopCallback implements Function2 {
    public final BoostDialogBuilder host;

    public BoostStopCallback(BoostDialogBuilder builder) {
        this.host = builder;
    }

    @Override
    public Object invoke(Object dialog, Object which) {
        DialogInterface dialogInterface = (DialogInterface) dialog;
        ((Number) which).intValue();
        host.activity.isBackPressed = false;
        dialogInterface.dismiss();
        BoostActivity activity = host.activity;
        AnalyticsTracker.getInstance().logFunctioningExit(PageType.SPEEDUP);
        // The exit runs in the activity's lifecycle scope, so it is cancelled if the activity is
        // destroyed first.
        CoroutineUtils.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new BoostExitCoroutine(activity, null), 3, null);
        return Unit.INSTANCE;
    }
}
