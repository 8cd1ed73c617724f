package app.boost.ui;

import android.text.TextUtils;

import app.cache2.AppConfig;
import app.dialog.CommonDialogFragment;

import com.renroto.secure.R;
import com.renroto.secure.main.HomeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UpgradeDialogInit extends Lambda implements Function1 {
    public final HomeActivity activity;

    @Override
    public Object invoke(Object o) {
        CommonDialogFragment.Builder receiver = (CommonDialogFragment.Builder) o;
        // An empty or null configured title falls back to "Upgrade".
        receiver.message = !TextUtils.isEmpty(AppConfig.upgradeTitle) ? AppConfig.upgradeTitle : "Upgrade";
        // Only mode 0 asks for a cancelable dialog, but the base turns cancel off once bound, so one
        // of the two buttons must be pressed.
        receiver.cancelable = AppConfig.upgradeMode == 0;
        receiver.setPositiveButton(R.string.confirm, new UpgradeConfirmListener(this));
        receiver.setNegativeButton(R.string.cancel, new ExitListener());
        return Unit.INSTANCE;
    }

    public UpgradeDialogInit(HomeActivity activity) {
        super(1);
        this.activity = activity;
    }
}
