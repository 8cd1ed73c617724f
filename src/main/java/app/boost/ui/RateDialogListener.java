/*
 * Reacts to the rating chosen in RateDialog. A low rating opens a mail composer for feedback, and
 * a high one opens this app's Play Store page. Both dismiss the dialog afterwards. The context for
 * either screen comes from the activity of the DrawerMenuListener that created this listener.
 */
package app.boost.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.dialog.RateDialog;

import com.renroto.secure.R;
import com.safedk.android.utils.Logger;

public final class RateDialogListener implements RateDialog.RateDialogListener {
    public final RateDialog rateDialog;
    public final DrawerMenuListener menuListener;

    @Override
    public void onLowRating() {
        Context context = menuListener.activity;
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("mailto:feedback@app.example"));
        // The mail intent starts only when an installed app can handle it, but the dialog is
        // dismissed either way.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivityFromContext(context, intent);
        }
        rateDialog.dismiss();
    }

    @Override
    public void onHighRating() {
        Context context = menuListener.activity;
        String packageName = context.getPackageName();
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.setPackage("com.android.vending");
        try {
            // Without the Play Store app this start throws. The exception is caught and turned
            // into a toast, and the dialog is still dismissed.
            startActivityFromContext(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.not_install_google_play), Toast.LENGTH_SHORT).show();
        }
        rateDialog.dismiss();
    }

    public RateDialogListener(RateDialog rateDialog, DrawerMenuListener menuListener) {
        this.rateDialog = rateDialog;
        this.menuListener = menuListener;
    }

    /**
     * Logs a fixed debug line, then starts the intent; a null intent is ignored.
     */
    public static void startActivityFromContext(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
