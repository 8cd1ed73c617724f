/*
 * Checks that PermissionsActivity shows three permission rows: storage, usage access and overlay.
 * Each row's on/off views follow the current grant state. Tapping an off view sends a request: a
 * runtime permission request for storage, and settings screens for usage access and overlays. The
 * test then delivers each result with the grant in place and checks that the row is redrawn as on.
 * The overlay row changes only after a one-second delay.
 */
package com.renroto.secure.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.renroto.secure.AppTest;
import com.renroto.secure.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;

public class PermissionsActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each row has an on view and an off view, and exactly one of them may be visible. That is
     * asserted here as a side check. The method returns whether the on view is visible.
     */
    private static boolean on(Activity activity, int onId, int offId) {
        boolean on = activity.findViewById(onId).getVisibility() == View.VISIBLE;
        assertEquals(on, activity.findViewById(offId).getVisibility() != View.VISIBLE);
        return on;
    }

    @Test
    public void rowsFollowThePermissionsAndRedrawAfterTheirRequests() {
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        ShadowActivity screen = shadowOf(activity);
        assertEquals(false, on(activity, R.id.storage_switch_on, R.id.storage_switch_off));
        assertEquals(false, on(activity, R.id.usage_switch_on, R.id.usage_switch_off));
        assertEquals(false, on(activity, R.id.notice_switch_on, R.id.notice_switch_off));

        activity.findViewById(R.id.storage_switch_off).performClick();
        ShadowActivity.PermissionsRequest request = screen.getLastRequestedPermission();
        // Storage uses request code 100, and write-external-storage is the first permission asked
        // for.
        assertEquals(100, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The grant is recorded in the app's permission state as well as passed in the result
        // array, as a real request would do.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(true, on(activity, R.id.storage_switch_on, R.id.storage_switch_off));

        activity.findViewById(R.id.usage_switch_off).performClick();
        ShadowActivity.IntentForResult usage = screen.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usage.intent.getAction());
        // Usage access is requested through the system settings screen with request code 101.
        assertEquals(101, usage.requestCode);
        // with usage access granted the system hands out the stats of the last days
        long now = System.currentTimeMillis();
        // Adds one daily usage record for a package, spanning one hour: 3,600,000 ms before now up
        // to now. This way the usage-stats query returns a non-empty result.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.app")
                        .setFirstTimeStamp(now - 3600_000).setLastTimeStamp(now).build());
        screen.receiveResult(usage.intent, Activity.RESULT_OK, null);
        // The main looper is idled for one second so delayed redraw work has run before the row is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(true, on(activity, R.id.usage_switch_on, R.id.usage_switch_off));

        activity.findViewById(R.id.notice_switch_off).performClick();
        ShadowActivity.IntentForResult overlay = screen.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        // The overlay settings screen is opened for this app's own package URI, with request code
        // 102.
        assertEquals("package:" + app.getPackageName(), overlay.intent.getDataString());
        assertEquals(102, overlay.requestCode);
        ShadowSettings.setCanDrawOverlays(true);
        screen.receiveResult(overlay.intent, Activity.RESULT_OK, null);
        // At 999 ms after the result the row is still off, and 1 ms later it is on. So the redraw
        // runs exactly one second after the result arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(false, on(activity, R.id.notice_switch_on, R.id.notice_switch_off));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(true, on(activity, R.id.notice_switch_on, R.id.notice_switch_off));
    }
}
