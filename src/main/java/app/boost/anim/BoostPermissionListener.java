/*
 * Reacts to the usage-access permission dialog on the boost screen. Confirm tries to open the
 * system usage-access settings for a result and falls back to starting the animation if that
 * throws. It then marks usage access as requested on App. Cancel closes the dialog and starts the
 * animation at once.
 */
package app.boost.anim;

import android.app.Activity;
import android.content.Intent;

import app.dialog.PermissionDialog;
import com.renroto.secure.App;
import com.renroto.secure.boost.BoostActivity;
import com.safedk.android.utils.Logger;

import timber.log.Timber;

public final class BoostPermissionListener implements PermissionDialog.PermissionDialogListener {
    public final PermissionDialog dialog;
    public final BoostActivity context;

    public BoostPermissionListener(PermissionDialog dialog, BoostActivity activity) {
        this.dialog = dialog;
        this.context = activity;
    }

    @Override
    public void onConfirm() {
        BoostActivity context = this.context;
        // Caught so the animation starts and the dialog still closes on devices with no
        // usage-access settings screen.
        try {
            Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
            // Request code 1001 comes back with the result to the activity's onActivityResult; on
            // success the animation is not started here.
            safedk_Activity_startActivityForResult(context,intent,1001);
        } catch (Exception e) {
            Timber.e("Start usage access settings activity fail!", new Object[0]);
            context.startBoostAnimation();
        }
        // Set after the try/catch, so it is true even when the settings screen failed to open.
        App.usageAccessRequested = true;
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        // The dialog closes before the animation starts.
        dialog.dismiss();
        BoostActivity activity = this.context;
        activity.startBoostAnimation();
    }

    public static void safedk_Activity_startActivityForResult(Activity activity, Intent intent, int i2) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        // A null intent is ignored, so no result will arrive for it.
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, i2);
    }
}
