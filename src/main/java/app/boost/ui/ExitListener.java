/*
 * Negative-button handler for the drawer's upgrade dialog. It always dismisses the dialog and
 * returns Unit, unless upgradeMode is 1, in which case the process ends.
 */
package app.boost.ui;

import android.content.DialogInterface;

import app.cache2.AppConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ExitListener implements Function2 {
    @Override
    public Object invoke(Object o, Object o1) {
        DialogInterface dialog = (DialogInterface) o;
        dialog.dismiss();
        // A forced upgrade that is declined closes the app
        if (AppConfig.upgradeMode == 1) {
            System.exit(0);
            throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
        }
        return Unit.INSTANCE;
    }
}
