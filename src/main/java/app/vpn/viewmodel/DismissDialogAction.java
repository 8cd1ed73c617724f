/*
 * Stateless dialog-button callback that dismisses the given dialog and returns Unit, behaving the
 * same as the cancel and confirm actions; having no per-dialog state, its single INSTANCE can be
 * shared.
 */
package app.vpn.viewmodel;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DismissDialogAction extends Lambda implements Function2 {
    public static final DismissDialogAction INSTANCE = new DismissDialogAction();

    public DismissDialogAction() {
        super(2);
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object dialogInterface, Object which) {
        DialogInterface dialogInterface2 = (DialogInterface) dialogInterface;
        ((Number) which).intValue();
        // Checking the dialog first turns a null dialog into an immediate exception naming the
        // "dialog" parameter.
        Intrinsics.checkNotNullParameter(dialogInterface2, "dialog");
        dialogInterface2.dismiss();
        return Unit.INSTANCE;
    }
}
