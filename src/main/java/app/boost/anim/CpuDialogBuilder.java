/*
 * Kotlin lambda object that configures a CommonDialogFragment.Builder passed as its receiver. It
 * writes the boosting message and attaches a continue button and a stop button. The dialog code
 * calls invoke once with the builder before it shows the dialog.
 */
package app.boost.anim;

import com.renroto.secure.R;
import com.renroto.secure.boost.CpuActivity;

import app.dialog.CommonDialogFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Fills the CommonDialogFragment builder shown while boosting. "continue" resumes through
 * DialogContinueListener and "stop" exits through DialogStopListener. Both listeners read activity
 * from this object.
 */
public final class CpuDialogBuilder extends Lambda<Unit> implements Function1<CommonDialogFragment.Builder, Unit> {
    public final CpuActivity activity;

    @Override
    public Unit invoke(CommonDialogFragment.Builder value) {
        CommonDialogFragment.Builder builder = (CommonDialogFragment.Builder) value;
        // A null builder throws here, before any field is set, and names the receiver in the
        // message.
        Intrinsics.checkNotNullParameter(builder, "$receiver");
        builder.message = activity.getString(R.string.dialog_boosting);
        // Each listener is handed this lambda rather than the activity, so both buttons act on the
        // activity it was built with.
        builder.setPositiveButton(R.string.dialog_continue, new DialogContinueListener(this));
        builder.setNegativeButton(R.string.dialog_stop, new DialogStopListener(this));
        return Unit.INSTANCE;
    }

    public CpuDialogBuilder(CpuActivity cpuActivity) {
        // Arity 1 matches Function1: the builder is the only argument.
        super(1);
        this.activity = cpuActivity;
    }
}
