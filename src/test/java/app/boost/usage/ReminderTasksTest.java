/*
 * Runs three reminder tasks from CommonService by hand and checks the prompt each run leaves, the
 * flags it sets and the notification's boost badge. setUp creates the service, then shuts the
 * shared TaskScheduler pool down and waits for it. This way only the tests' own calls to run()
 * act. The time zone, VPN state and overlay permission are static settings, so tearDown restores
 * them. Earlier sleeps and clocks do not carry across tests. Within a test, the runs depend on one
 * another through the preferences.
 */
package app.boost.usage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.renroto.secure.notice.CommonReceiverTest.prompt;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import com.renroto.secure.AppTest;
import com.renroto.secure.R;
import com.renroto.secure.notice.CommonService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import app.cache2.AppConfig;
import app.settings.TaskScheduler;
import app.vpn.viewmodel.VpnViewModel;

/** The reminder tasks CommonService schedules, run as the scheduler runs them. */
public class ReminderTasksTest extends AppTest {
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3_600_000;
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    private SharedPreferences prefs;
    private NotificationManager manager;
    private CommonService service;

    @Before
    public void setUp() throws Exception {
        prefs = app.getSharedPreferences("setting_info", 0);
        manager = app.getSystemService(NotificationManager.class);
        service = Robolectric.buildService(CommonService.class).create().get();
        // The tests run the service's tasks themselves: stop its pool and wait for the runs it began.
        ExecutorService pool = TaskScheduler.executor;
        TaskScheduler.shutdown();
        pool.awaitTermination(10, TimeUnit.SECONDS);
        // Marks the first start as over. The garbage test shows that a first start suppresses its
        // reminder.
        prefs.edit().putBoolean("app_first_start_key", false).commit();
    }

    @After
    public void tearDown() {
        // Restores the zone that localTime changed, plus the static flags that the tests set.
        TimeZone.setDefault(zone);
        VpnViewModel.isConnected = false;
        ShadowSettings.setCanDrawOverlays(false);
    }

    /** Sets the default zone so that the local time of day is now the given hour and a half. */
    private static void localTime(int hour) {
        // Finds the offset that puts local time at hour:30. It keeps the offset in [-12 h, 12 h),
        // and the + 36 h step keeps Java's signed % from going negative. For example, at 10:00 UTC
        // with hour 22: 22.5 h - 10 h = 12.5 h, plus 36 h = 48.5 h, mod 24 h = 0.5 h, minus 12 h =
        // -11.5 h, which gives 22:30 local.
        long offset = ((hour * HOUR + HOUR / 2 - System.currentTimeMillis() % (24 * HOUR)) % (24 * HOUR) + 36 * HOUR) % (24 * HOUR) - 12 * HOUR;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
    }

    @Test
    public void garbageTaskRemindsAfterSixteenHoursOnAnotherDayBehindItsSwitches() {
        AppConfig.garbageTrigger1Enabled = true;
        service.garbageTask.run();
        // With no time stored under more_garbage_dialog_key, and then with one an hour old, the
        // task prompts nothing.
        assertNull(prompt());
        prefs.edit().putLong("more_garbage_dialog_key", System.currentTimeMillis() - HOUR).commit();
        service.garbageTask.run();
        assertNull(prompt());
        prefs.edit().putLong("more_garbage_dialog_key", System.currentTimeMillis() - 48 * HOUR).commit();
        service.garbageTask.run();
        assertEquals("notification rubbish", prompt());
        // The notification prompt also raises the clean badge on the notification bar.
        assertTrue(NotificationBar.getInstance(app).cleanWarning);
        ShadowSettings.setCanDrawOverlays(true);
        service.garbageTask.run();
        // With the overlay permission, the same conditions produce a dialog instead of a
        // notification.
        assertEquals("dialog more_garbage", prompt());

        // Each of the last three runs changes one switch and expects no prompt: the reminder
        // setting turned off, the first start turned back on, and the config trigger turned off.
        prefs.edit().putBoolean("garbage_remind_key", false).commit();
        service.garbageTask.run();
        assertNull(prompt());
        prefs.edit().putBoolean("garbage_remind_key", true).putBoolean("app_first_start_key", true).commit();
        service.garbageTask.run();
        assertNull(prompt());
        prefs.edit().putBoolean("app_first_start_key", false).commit();
        AppConfig.garbageTrigger1Enabled = false;
        service.garbageTask.run();
        assertNull(prompt());
    }

    @Test
    public void netUnsafeTaskRemindsOnceInTheEveningWithoutVpn() {
        // A run at 12:30 local time prompts nothing, whatever the VPN state.
        localTime(12);
        service.netUnsafeTask.run();
        assertNull(prompt());
        localTime(22);
        VpnViewModel.isConnected = true;
        service.netUnsafeTask.run();
        assertNull(prompt());
        VpnViewModel.isConnected = false;
        service.netUnsafeTask.run();
        assertEquals("notification unsafeweb", prompt());
        // The flag set by the prompt stops the next run from prompting again.
        assertTrue(prefs.getBoolean("net_unsafe_dialog_key", false));
        service.netUnsafeTask.run();
        assertNull(prompt());

        // Clearing the flag re-arms the task, and the overlay permission turns the prompt into a
        // dialog.
        prefs.edit().putBoolean("net_unsafe_dialog_key", false).commit();
        ShadowSettings.setCanDrawOverlays(true);
        service.netUnsafeTask.run();
        assertEquals("dialog net_unsafe", prompt());
    }

    /**
     * Reads the boost badge's visibility from the inflated notification 1001.
     */
    private int boostBadge() {
        return shadowOf(manager).getNotification(1001).contentView.apply(app, new FrameLayout(app))
                .findViewById(R.id.iv_boost_warning).getVisibility();
    }

    @Test
    public void boostTaskShowsTheBadgeAfterABusyHourWithoutARecentBoost() {
        long now = System.currentTimeMillis();
        // Adds half an hour of use for 21 packages. Before the 21st is added, one run with 20
        // packages and no finish time stored leaves the badge hidden.
        for (int i = 0; i < 21; i++) {
            if (i == 20) {
                service.boostTask.run();
                assertEquals(View.INVISIBLE, boostBadge());
            }
            shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                    ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.app" + i)
                            .setFirstTimeStamp(now - HOUR / 2).setLastTimeStamp(now).build());
        }
        // A boost that finished 3 hours ago keeps the badge hidden, and one that finished 5 hours
        // ago shows it.
        prefs.edit().putLong("boost_finished_key", now - 3 * HOUR).commit();
        service.boostTask.run();
        assertEquals(View.INVISIBLE, boostBadge());
        prefs.edit().putLong("boost_finished_key", now - 5 * HOUR).commit();
        service.boostTask.run();
        assertEquals(View.VISIBLE, boostBadge());
    }
}
