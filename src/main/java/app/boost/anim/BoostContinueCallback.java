/*
 * Handles the continue button of BoostActivity's boosting dialog: it clears the activity's
 * back-pressed flag, closes the dialog and resumes the app cycle.
 */
package app.boost.anim;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BoostContinueCallback implements Function2 {
    public final BoostDialogBuilder host;

    public BoostContinueCallback(BoostDialogBuilder builder) {
        this.host = builder;
    }

    @Override
    public Object invoke(Object dialog, Object which) {
        DialogInterface dialogInterface = (DialogInterface) dialog;
        ((Number) which).intValue();
        host.activity.isBackPressed = false;
        dialogInterface.dismiss();
        // The app cycle resumes only after the dialog has been dismissed.
        host.activity.startAppCycle();
        return Unit.INSTANCE;
    }
}
