/*
 * Fills in BatteryActivity's boosting dialog with a message and two buttons. Each button gets a
 * callback that keeps this builder as its host, so it can reach the activity. Continue resumes app
 * killing, and stop leaves the screen through the exit coroutine.
 */
package app.boost.anim;

import com.renroto.secure.R;
import com.renroto.secure.boost.BatteryActivity;

import app.dialog.CommonDialogFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BatteryDialogBuilder extends Lambda<Unit> implements Function1<CommonDialogFragment.Builder, Unit> {
    public final BatteryActivity activity;

    public BatteryDialogBuilder(BatteryActivity activity) {
        // Arity 1: the lambda takes a single receiver, the dialog builder being configured.
        super(1);
        this.activity = activity;
    }


    @Override
    public Unit invoke(CommonDialogFragment.Builder receiver) {
        CommonDialogFragment.Builder builder = (CommonDialogFragment.Builder) receiver;
        builder.message = activity.getString(R.string.dialog_boosting);
        builder.setPositiveButton(R.string.dialog_continue, new BatteryContinueCallback(this));
        builder.setNegativeButton(R.string.dialog_stop, new BatteryStopCallback(this));
        return Unit.INSTANCE;
    }

}
