/*
 * Handles taps in the home screen's navigation drawer. Rate opens RateDialog with a
 * RateDialogListener that reaches back through this object's activity. Feedback opens a mail
 * composer. Update either offers the upgrade dialog or reports that the app is current. Settings
 * opens SettingActivity. Each handled item logs its name through AnalyticsTracker after its action
 * starts.
 */
package app.boost.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.Toast;

import app.analytics.AnalyticsTracker;
import app.cache2.AppConfig;
import app.dialog.CommonDialogFragment;
import app.dialog.RateDialog;

import com.renroto.secure.R;
import com.renroto.secure.main.HomeActivity;
import com.renroto.secure.setting.SettingActivity;
import com.google.android.material.navigation.NavigationView;
import com.safedk.android.utils.Logger;

public final class DrawerMenuListener implements NavigationView.OnNavigationItemSelectedListener {
    public final HomeActivity activity;

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_id_rate: {
                RateDialog rateDialog = new RateDialog(activity);
                // The listener keeps the dialog so it can dismiss it, and this object so it can
                // reach the activity.
                rateDialog.listener = new RateDialogListener(rateDialog, this);
                rateDialog.show();
                AnalyticsTracker.holder.get().logMenuClick("RateUs");
                break;
            }
            case R.id.menu_id_feedback: {
                Context context = activity;
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse("mailto:feedback@app.example"));
                // The mail intent starts only when some installed app can handle it; otherwise the
                // tap just logs.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    startActivityFromContext(context, intent);
                }
                AnalyticsTracker.holder.get().logMenuClick("Feedback");
                break;
            }
            case R.id.menu_id_update:
                checkUpgrade();
                AnalyticsTracker.holder.get().logMenuClick("Update");
                break;
            case R.id.menu_id_setting:
                startActivityFromActivity(activity, new Intent(activity, SettingActivity.class));
                AnalyticsTracker.holder.get().logMenuClick("Settings");
                break;
            default:
                return false;
        }
        // Handled items return false as well, so NavigationView marks none of them as selected.
        return false;
    }

    private void checkUpgrade() {
        // An upgrade is offered only when the configured version code exceeds 19. For example, 20
        // shows the dialog and 19 shows the latest-version toast.
        if (AppConfig.versionCode > 19) {
            CommonDialogFragment dialog = CommonDialogFragment.create(new UpgradeDialogInit(activity));
            dialog.show(activity.getSupportFragmentManager(), "Upgrade");
        } else {
            Toast.makeText(activity, activity.getString(R.string.latest_version), Toast.LENGTH_SHORT).show();
        }
    }

    public DrawerMenuListener(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Logs a fixed debug line, then starts the intent from the activity. A null intent is skipped
     * silently.
     */
    public static void startActivityFromActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Same as above, but it starts the intent from any Context.
     */
    public static void startActivityFromContext(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
