/*
 * Handles the stop button of BatteryActivity's boosting dialog. It clears the back-pressed flag,
 * closes the dialog, logs an early exit for the battery page and launches BatteryExitCoroutine.
 */
package app.boost.anim;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import com.renroto.secure.boost.BatteryActivity;

import app.analytics.AnalyticsTracker;
import app.analytics.PageType;
import app.util.CoroutineUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BatteryStopCallback implements Function2 {
    public final BatteryDialogBuilder host;

    public BatteryStopCallback(BatteryDialogBuilder builder) {
        this.host = builder;
    }

    @Override
    public Object invoke(Object dialog, Object which) {
        DialogInterface dialogInterface = (DialogInterface) dialog;
        ((Number) which).intValue();
        host.activity.backPressed = false;
        dialogInterface.dismiss();
        BatteryActivity activity = host.activity;
        AnalyticsTracker.getInstance().logFunctioningExit(PageType.BATTERY);
        // The exit runs in the activity's lifecycle scope, so it is cancelled if the activity is
        // destroyed first.
        CoroutineUtils.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new BatteryExitCoroutine(activity, null), 3, null);
        return Unit.INSTANCE;
    }
}
