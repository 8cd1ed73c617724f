/*
 * Handles the continue choice of the CPU dialog built by CpuDialogBuilder: it clears the
 * activity's backPressed flag, dismisses the dialog and resumes the app cycle. The index argument
 * is ignored.
 */
package app.boost.anim;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class DialogContinueListener implements Function2 {
    public final CpuDialogBuilder owner;

    @Override
    public Object invoke(Object value, Object index) {
        DialogInterface dialog = (DialogInterface) value;
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        this.owner.activity.backPressed = false;
        dialog.dismiss();
        this.owner.activity.startAppCycle();
        return Unit.INSTANCE;
    }

    public DialogContinueListener(CpuDialogBuilder cpuDialogBuilder) {
        this.owner = cpuDialogBuilder;
    }
}
