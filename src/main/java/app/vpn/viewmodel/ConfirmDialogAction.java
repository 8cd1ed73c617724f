/*
 * Stateless dialog-button callback that dismisses the given dialog and returns Unit; its shared
 * INSTANCE is the confirm button of the not-permitted dialog set up by NotPermittedDialogBuilder.
 */
package app.vpn.viewmodel;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConfirmDialogAction extends Lambda implements Function2 {
    public static final ConfirmDialogAction INSTANCE = new ConfirmDialogAction();

    public ConfirmDialogAction() {
        super(2);
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object dialogInterface, Object which) {
        DialogInterface dialogInterface2 = (DialogInterface) dialogInterface;
        ((Number) which).intValue();
        Intrinsics.checkNotNullParameter(dialogInterface2, "dialog");
        dialogInterface2.dismiss();
        return Unit.INSTANCE;
    }
}
