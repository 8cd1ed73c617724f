package app.boost.ui;

import android.content.Intent;

import app.dialog.VpDialog;

import com.renroto.secure.main.HomeActivity;
import com.renroto.secure.vpn.VpnActivity;

/**
 * Home's VPN guidance dialog: continue closes it and opens the VPN screen, close only closes it.
 */
public final class VpnConfirmListener implements VpDialog.VpDialogListener {
    public final VpDialog vpDialog;
    public final HomeActivity activity;

    @Override
    public void onContinue() {
        vpDialog.dismiss();
        activity.startActivity(new Intent(activity, VpnActivity.class));
    }

    @Override
    public void onClose() {
        vpDialog.dismiss();
    }

    public VpnConfirmListener(VpDialog vpDialog, HomeActivity activity) {
        this.vpDialog = vpDialog;
        this.activity = activity;
    }
}
