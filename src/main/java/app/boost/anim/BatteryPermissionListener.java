/*
 * Reacts to the usage-access permission dialog on the battery screen. Confirm tries to open the
 * system usage-access settings for a result and falls back to starting the scan if that throws.
 * Cancel closes the dialog and starts the scan at once. The dialog is dismissed on every path.
 */
package app.boost.anim;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import app.dialog.PermissionDialog;
import com.renroto.secure.boost.BatteryActivity;
import com.safedk.android.utils.Logger;

import timber.log.Timber;

public final class BatteryPermissionListener implements PermissionDialog.PermissionDialogListener {
    public final PermissionDialog dialog;
    public final BatteryActivity activity;

    public BatteryPermissionListener(PermissionDialog dialog, BatteryActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }


    @Override
    public void onConfirm() {
        BatteryActivity context = activity;
        // Some devices have no activity for the usage-access settings action. The exception is
        // caught: the scan starts at once and the dialog below still gets dismissed.
        try {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            // Request code 1001 comes back with the result to the activity's onActivityResult; on
            // success the scan is not started here.
            safedk_Activity_startActivityForResult(context,intent,1001);
        } catch (Exception e) {
            Timber.e("Start usage access settings activity fail!", new Object[0]);
            context.startBoostScan();
        }
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        // The dialog closes before the scan begins.
        dialog.dismiss();
        activity.startBoostScan();
    }
    
    
    public static void safedk_Activity_startActivityForResult(Activity activity, Intent intent, int i) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        // A null intent is ignored, so no result will arrive for it.
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, i);
    }
}
