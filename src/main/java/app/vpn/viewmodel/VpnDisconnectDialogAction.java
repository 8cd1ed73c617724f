/*
 * Confirm-button action of the stop-VPN dialog described by VpnActivity.ConfirmStopDialogConfig.
 * It asks the activity's view model to disconnect, dismisses the dialog, and then launches
 * ShowExtraAdCoroutine, which opens the home screen and may show the start ad.
 */
package app.vpn.viewmodel;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import com.renroto.secure.vpn.VpnActivity;

import java.util.Objects;

import app.util.CoroutineUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VpnDisconnectDialogAction extends Lambda implements Function2 {
    public final VpnActivity.ConfirmStopDialogConfig dialogConfig;

    public VpnDisconnectDialogAction(VpnActivity.ConfirmStopDialogConfig vpnDialogConfig) {
        super(2);
        this.dialogConfig = vpnDialogConfig;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object dialogInterface, Object which) {
        DialogInterface dialogInterface2 = (DialogInterface) dialogInterface;
        ((Number) which).intValue();
        Intrinsics.checkNotNullParameter(dialogInterface2, "dialog");
        VpnActivity vpnActivity = this.dialogConfig.owner;
        // Disconnect is requested before the dialog closes and before the ad coroutine starts, so
        // the home screen opens only after the stop has been asked for.
        vpnActivity.getViewModel().disconnect();
        dialogInterface2.dismiss();
        VpnActivity vpnActivity2 = this.dialogConfig.owner;
        Objects.requireNonNull(vpnActivity2);
        // The lifecycle scope ties the launched work to this activity, so it is cancelled if the
        // activity is destroyed first.
        CoroutineUtils.launch(LifecycleOwnerKt.getLifecycleScope(vpnActivity2), null, null, new ShowExtraAdCoroutine(vpnActivity2, null), 3, null);
        return Unit.INSTANCE;
    }
}
