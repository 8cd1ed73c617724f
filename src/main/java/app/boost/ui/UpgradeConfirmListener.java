/*
 * Confirm handler for the upgrade dialog that the drawer's update item opens. It opens a Play
 * Store details page for AppConfig.marketPackage when that is set, or for this app's own package
 * otherwise. In upgradeMode 0 the dialog closes first; in any other mode it stays on screen behind
 * the store. If the store activity cannot start, the exception is caught and a toast shows the
 * not_install_google_play string.
 */
package app.boost.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import app.cache2.AppConfig;

import com.renroto.secure.R;
import com.safedk.android.utils.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UpgradeConfirmListener implements Function2 {
    public final UpgradeDialogInit upgradeDialog;

    @Override
    public Object invoke(Object o, Object o1) {
        DialogInterface dialog = (DialogInterface) o;
        if (AppConfig.upgradeMode == 0) {
            dialog.dismiss();
        }
        // A null or empty configured id falls back to this app's package, since TextUtils.isEmpty
        // treats both alike.
        if (TextUtils.isEmpty(AppConfig.marketPackage)) {
            Context context = upgradeDialog.activity;
            String packageName = context.getPackageName();
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // Restricting the intent to the store package leaves no handler on a device without
            // it. startActivity then throws, and the catch below takes over.
            intent.setPackage("com.android.vending");
            try {
                startActivityFromContext(context, intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, context.getString(R.string.not_install_google_play), Toast.LENGTH_SHORT).show();
            }
        } else {
            Context context = upgradeDialog.activity;
            String marketPackage = AppConfig.marketPackage;
            Uri uri = Uri.parse("market://details?id=" + marketPackage);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setPackage("com.android.vending");
            try {
                startActivityFromContext(context, intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, context.getString(R.string.not_install_google_play), Toast.LENGTH_SHORT).show();
            }
        }
        return Unit.INSTANCE;
    }

    public UpgradeConfirmListener(UpgradeDialogInit upgradeDialog) {
        this.upgradeDialog = upgradeDialog;
    }

    /**
     * Logs a fixed debug line and starts the intent, skipping null.
     */
    public static void startActivityFromContext(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
