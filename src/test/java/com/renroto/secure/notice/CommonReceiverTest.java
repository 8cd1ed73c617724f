/*
 * Checks CommonReceiver's reactions to package removal, battery changes and screen-on broadcasts,
 * and the notification torch button. The static prompt helper reports the new prompt, taken from
 * the notification with id 1002 and its analytics log or from a started NoticeDialogActivity; it
 * also clears that prompt so the next call sees only later ones. Each prompt needs consent, the
 * matching AppConfig switch and, where one exists, a remind preference. Granting the overlay
 * permission turns a notification into a dialog. tearDown restores the static battery level and
 * revokes the overlay permission, which other tests would otherwise inherit.
 */
package com.renroto.secure.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renroto.secure.AppTest;
import com.renroto.secure.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import app.boost.usage.NotificationBar;
import app.cache2.AppConfig;

public class CommonReceiverTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One receiver instance serves all onReceive calls in a test; the state a test relies on is
     * kept in preferences and statics.
     */
    private final CommonReceiver receiver = new CommonReceiver();
    private SharedPreferences prefs;
    private NotificationManager manager;

    @Before
    public void setUp() {
        prefs = app.getSharedPreferences("setting_info", 0);
        manager = app.getSystemService(NotificationManager.class);
    }

    @After
    public void tearDown() {
        // batteryLevel is static, so it is reset to 80 to keep a low reading from reaching later
        // tests.
        CommonReceiver.batteryLevel = 80;
        // With the overlay permission denied, every prompt comes as a notification unless a test
        // grants it.
        ShadowSettings.setCanDrawOverlays(false);
    }

    /** The prompt given since the last call: the notification's key or the dialog's, else null (the reminder tasks' test too). */
    public static String prompt() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        String shown = null;
        // Loops over the whole FirebaseAnalytics log, so the last Popshow_showpop entry sets the
        // reported key. Cancelling notification 1002 afterwards means a later call reports a
        // notification only if a new one was posted.
        if (shadowOf(manager).getNotification(1002) != null) {
            for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
                if (log.msg.startsWith("Popshow_showpop alertname=")) {
                    shown = "notification " + log.msg.replace("Popshow_showpop alertname=", "");
                }
            }
            manager.cancel(1002);
        }
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null) {
            // A started activity overrides the notification result and must be the dialog screen.
            assertEquals(NoticeDialogActivity.class.getName(), started.getComponent().getClassName());
            // The receiver starts the dialog from a non-activity context, which Android only
            // allows with FLAG_ACTIVITY_NEW_TASK.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            shown = "dialog " + started.getStringExtra("NoticeDialogActivity");
        }
        return shown;
    }

    private void consent() {
        prefs.edit().putBoolean("app_first_start_key", false).commit();
    }

    private void anHourAgo() {
        // 3,601,000 ms is one hour plus one second, just past the hourly spacing between battery
        // prompts.
        prefs.edit().putLong("battery_dialog_interval_key", System.currentTimeMillis() - 3_601_000).commit();
    }

    private int torchIcon() {
        // The notification's RemoteViews are inflated into a throwaway parent so the torch icon's
        // source drawable resource can be read back.
        ImageView flash = shadowOf(manager).getNotification(1001).contentView.apply(app, new FrameLayout(app))
                .findViewById(R.id.iv_flash);
        return shadowOf(flash.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void torchButtonSwitchesTheBackTorchAndRedrawsTheIcon() throws Exception {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        // Registers camera "0" as back-facing with a flash, so the receiver can find a torch to
        // switch.
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(camera).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", camera);
        // refresh posts notification 1001 with the torch icon still off.
        NotificationBar.getInstance(app).refresh();
        assertEquals(R.drawable.ic_notice_torch0, torchIcon());
        // Two clicks: the first must switch the torch on, the second off, and the icon must follow
        // each time.
        for (boolean on : new boolean[]{true, false}) {
            shadowOf(manager).getNotification(1001).contentView.apply(app, new FrameLayout(app))
                    .findViewById(R.id.ll_notice_flash).performClick();
            // The click's work is posted to the main looper, so it runs only on idle.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(on, shadowOf(cameras).getTorchMode("0"));
            assertEquals(on ? R.drawable.ic_notice_torch1 : R.drawable.ic_notice_torch0, torchIcon());
        }
    }

    @Test
    public void packageRemovedFlagsCleaningAndPromptsBehindConsentAndItsSwitch() {
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone"));
        AppConfig.uninstallEnabled = true;
        // Before consent a removal prompts nothing, and NotificationBar.instance stays null, so
        // the bar is not even created.
        receiver.onReceive(app, removed);
        assertNull(prompt());
        assertNull(NotificationBar.instance);
        consent();
        AppConfig.uninstallEnabled = false;
        // With consent but uninstallEnabled off, there is still no prompt.
        receiver.onReceive(app, removed);
        assertNull(prompt());

        AppConfig.uninstallEnabled = true;
        receiver.onReceive(app, removed);
        assertEquals("notification uninstall", prompt());
        // A prompted removal also sets the bar's cleanWarning flag.
        assertTrue(NotificationBar.getInstance(app).cleanWarning);
        ShadowSettings.setCanDrawOverlays(true);
        // With the overlay permission granted, the same removal opens the dialog instead of a
        // notification.
        receiver.onReceive(app, removed);
        assertEquals("dialog uninstall", prompt());
    }

    @Test
    public void lowBatteryPromptsHourlyBehindConsentAndSwitchesAndFlagsBoostWhenHot() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        AppConfig.batteryEnabled = true;
        // The level is stored even before consent, though no prompt follows.
        receiver.onReceive(app, battery.putExtra("level", 30));
        assertEquals(30, CommonReceiver.batteryLevel);
        assertNull(prompt());
        consent();
        // Level 31 prompts nothing and level 30 prompts, so the low-battery threshold lies between
        // them.
        receiver.onReceive(app, battery.putExtra("level", 31));
        assertNull(prompt());
        receiver.onReceive(app, battery.putExtra("level", 30));
        assertEquals("notification lowbattery", prompt());
        // Still at 30 within the hour since the last prompt, so nothing is shown.
        receiver.onReceive(app, battery);
        assertNull(prompt());
        anHourAgo();
        ShadowSettings.setCanDrawOverlays(true);
        receiver.onReceive(app, battery);
        assertEquals("dialog low_power", prompt());

        anHourAgo();
        // Turning electricity_remind_key off suppresses the prompt even after the hour has passed.
        prefs.edit().putBoolean("electricity_remind_key", false).commit();
        receiver.onReceive(app, battery);
        assertNull(prompt());
        prefs.edit().putBoolean("electricity_remind_key", true).commit();
        // With the reminder back on but batteryEnabled off, there is still no prompt.
        AppConfig.batteryEnabled = false;
        receiver.onReceive(app, battery);
        assertNull(prompt());

        // the boost badge: hot and no boost for 4 h
        NotificationBar bar = NotificationBar.getInstance(app);
        bar.temperature = 40;
        // The boost badge is not set at 40 degrees, nor at 41 with a boost an hour ago, but is set
        // at 41 with a boost five hours ago.
        receiver.onReceive(app, battery);
        assertFalse(bar.boostWarning);
        bar.temperature = 41;
        prefs.edit().putLong("boost_finished_key", System.currentTimeMillis() - 3_600_000).commit();
        receiver.onReceive(app, battery);
        assertFalse(bar.boostWarning);
        prefs.edit().putLong("boost_finished_key", System.currentTimeMillis() - 5 * 3_600_000).commit();
        receiver.onReceive(app, battery);
        assertTrue(bar.boostWarning);
    }

    @Test
    public void everyFifteenthScreenOnPromptsBehindConsentAndSwitches() {
        Intent screenOn = new Intent(Intent.ACTION_SCREEN_ON);
        AppConfig.speedEnabled = true;
        // Fifteen screen-ons before consent prompt nothing, and the run after consent shows they
        // did not count toward the next prompt.
        for (int i = 1; i <= 15; i++) {
            receiver.onReceive(app, screenOn);
            assertNull(prompt());
        }
        consent();
        for (int i = 1; i <= 14; i++) {
            receiver.onReceive(app, screenOn);
            assertNull(prompt());
        }
        // Only the fifteenth screen-on after consent prompts, and the counter in
        // screen_off_times_dialog_key goes back to 0.
        receiver.onReceive(app, screenOn);
        assertEquals("notification selfstart", prompt());
        assertEquals(0, prefs.getInt("screen_off_times_dialog_key", -1));

        // Setting the counter to 14 makes the next screen-on the fifteenth, so each following
        // block tests one condition: the remind switch, then the config switch, then the overlay
        // dialog.
        prefs.edit().putInt("screen_off_times_dialog_key", 14).putBoolean("speed_remind_key", false).commit();
        receiver.onReceive(app, screenOn);
        assertNull(prompt());
        prefs.edit().putInt("screen_off_times_dialog_key", 14).putBoolean("speed_remind_key", true).commit();
        AppConfig.speedEnabled = false;
        receiver.onReceive(app, screenOn);
        assertNull(prompt());
        AppConfig.speedEnabled = true;
        ShadowSettings.setCanDrawOverlays(true);
        prefs.edit().putInt("screen_off_times_dialog_key", 14).commit();
        receiver.onReceive(app, screenOn);
        assertEquals("dialog self_starting", prompt());
    }
}
