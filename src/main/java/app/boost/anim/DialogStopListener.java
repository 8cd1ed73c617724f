/*
 * Handles the stop choice of the CPU dialog: it clears backPressed, dismisses the dialog, logs a
 * CPU functioning exit and launches CpuExitRoutine in the activity's lifecycle scope, which opens
 * HomeActivity.
 */
package app.boost.anim;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import app.analytics.AnalyticsTracker;
import app.analytics.PageType;
import com.renroto.secure.boost.CpuActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import app.util.CoroutineUtils;

public final class DialogStopListener implements Function2 {
    public final CpuDialogBuilder owner;

    @Override
    public Object invoke(Object value, Object index) {
        DialogInterface dialog = (DialogInterface) value;
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        this.owner.activity.backPressed = false;
        dialog.dismiss();
        CpuActivity activity = this.owner.activity;
        // Logged before the exit routine is launched, so the event is recorded even though the
        // activity then finishes.
        AnalyticsTracker.getInstance().logFunctioningExit(PageType.CPU);
        CoroutineUtils.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new CpuExitRoutine(activity, null), 3, null);
        return Unit.INSTANCE;
    }

    public DialogStopListener(CpuDialogBuilder cpuDialogBuilder) {
        this.owner = cpuDialogBuilder;
    }
}
