/*
 * Responds to the usage-access dialog for CpuActivity. Cancelling dismisses the dialog and starts
 * the scan animation right away; confirming opens the system usage-access settings for a result
 * under code 1001 and then dismisses the dialog.
 */
package app.boost.anim;

import android.app.Activity;
import android.content.Intent;

import app.dialog.PermissionDialog;
import com.renroto.secure.boost.CpuActivity;
import com.safedk.android.utils.Logger;

import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class UsageAccessDialogListener implements PermissionDialog.PermissionDialogListener {
    /**
     * The dialog this listener closes on both choices.
     */
    public final PermissionDialog dialog;
    public final CpuActivity activity;

    public UsageAccessDialogListener(PermissionDialog permissionDialog, CpuActivity cpuActivity) {
        this.dialog = permissionDialog;
        this.activity = cpuActivity;
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
        this.activity.startScanAnimation();
    }

    @Override
    public void onConfirm() {
        CpuActivity context = this.activity;
        Intrinsics.checkNotNullParameter(context, "context");
        // If nothing handles the settings action, the start call throws. Catching it starts the
        // scan at once and still lets the dialog be dismissed; otherwise a result returns under
        // request code 1001.
        try {
            safedk_Activity_startActivityForResult(context, new Intent("android.settings.USAGE_ACCESS_SETTINGS"), 1001);
        } catch (Exception exception) {
            Timber.e("Start usage access settings activity fail!", new Object[0]);
            context.startScanAnimation();
        }
        // Dismissed on both branches, after the start attempt.
        this.dialog.dismiss();
    }

    /**
     * Logs the call, then starts for a result; a null intent starts nothing, and no result comes
     * back.
     */
    public static void safedk_Activity_startActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
