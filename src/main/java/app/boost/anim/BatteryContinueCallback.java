/*
 * Handles the continue button of BatteryActivity's boosting dialog: it clears the activity's
 * back-pressed flag, closes the dialog and resumes app killing.
 */
package app.boost.anim;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BatteryContinueCallback implements Function2 {
    public final BatteryDialogBuilder host;

    public BatteryContinueCallback(BatteryDialogBuilder builder) {
        this.host = builder;
    }

    @Override
    public Object invoke(Object dialog, Object which) {
        DialogInterface dialogInterface = (DialogInterface) dialog;
        ((Number) which).intValue();
        host.activity.backPressed = false;
        dialogInterface.dismiss();
        // App killing resumes only after the dialog has been dismissed.
        host.activity.startKillingApps();
        return Unit.INSTANCE;
    }
}
