/*
 * Handles the home screen menu taps. Each action first logs the tap with its PageType through
 * AnalyticsTracker and then opens the matching screen through the static startActivity helper: 0
 * clean, 1 boost, 2 CPU, 3 battery, 4 VPN. The host must be a HomeActivity, or the cast throws
 * ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsTracker;
import app.analytics.PageType;

import com.renroto.secure.boost.BatteryActivity;
import com.renroto.secure.boost.BoostActivity;
import com.renroto.secure.boost.CpuActivity;
import com.renroto.secure.clean.ui.CleanActivity;
import com.renroto.secure.main.HomeActivity;
import com.renroto.secure.vpn.VpnActivity;
import com.safedk.android.utils.Logger;

public final class HomeMenuClickListener implements View.OnClickListener {
    public final int action;
    public final Object host;

    public HomeMenuClickListener(int action, Object host) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View it) {
        // Logging comes before the screen launch, so a tap is counted even if the launch is
        // skipped.
        switch (this.action) {
            case 0:
                AnalyticsTracker.holder.get().logHomeClick(PageType.CLEAN);
                // The current garbage size from getGarbage() travels to the clean screen as the
                // "size" extra.
                startActivity(((HomeActivity)host), new Intent(((HomeActivity)host), CleanActivity.class).putExtra("size", ((HomeActivity)host).getGarbage()));
                return;
            case 1:
                AnalyticsTracker.holder.get().logHomeClick(PageType.SPEEDUP);
                startActivity(((HomeActivity)host), new Intent(((HomeActivity)host), BoostActivity.class));
                return;
            case 2:
                AnalyticsTracker.holder.get().logHomeClick(PageType.CPU);
                startActivity(((HomeActivity)host), new Intent(((HomeActivity)host), CpuActivity.class));
                return;
            case 3:
                AnalyticsTracker.holder.get().logHomeClick(PageType.BATTERY);
                startActivity(((HomeActivity)host), new Intent(((HomeActivity)host), BatteryActivity.class));
                return;
            case 4:
                AnalyticsTracker.holder.get().logHomeClick(PageType.VPN);
                startActivity(((HomeActivity)host), new Intent(((HomeActivity)host), VpnActivity.class));
                return;
            default:
                // An action outside 0 to 4 throws a NullPointerException.
                throw null;
        }
    }

    // Logs the call through SafeDK and skips a null intent.
    public static void startActivity(Activity activity, Intent intent) {
        // The log line is written before the null check, so it appears even when no screen is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // Started from the host activity, so the new screen joins the host's task.
        activity.startActivity(intent);
    }

}
