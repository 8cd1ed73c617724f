/*
 * Observer on a Boolean flag from the VPN screen: a true value shows the not-permitted dialog
 * built by NotPermittedDialogBuilder with showNow and the tag "Not Permitted"; false does nothing.
 */
package app.vpn.viewmodel;

import androidx.lifecycle.Observer;

import com.renroto.secure.vpn.VpnActivity;

import app.dialog.CommonDialogFragment;
import kotlin.jvm.internal.Intrinsics;

public final class VpnPermissionObserver<T> implements Observer {
    public final VpnActivity activity;

    public VpnPermissionObserver(VpnActivity vpnActivity) {
        this.activity = vpnActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        Boolean bool = (Boolean) obj;
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        if (bool.booleanValue()) {
            CommonDialogFragment.create(new NotPermittedDialogBuilder(this)).showNow(this.activity.getSupportFragmentManager(), "Not Permitted");
        }
    }
}
