/*
 * Checks the home screen through Robolectric: each test seeds setting_info preferences or
 * AppConfig statics, then startHome builds the activity, runs queued main-looper work and keeps
 * its controller. After each test, every kept controller is driven through pause, stop and
 * destroy. The tests cover the garbage line: first the estimate from last_clean_time, then the
 * size a CleanFinishEvent reports. They also cover badge numbers from the last boost and CPU runs,
 * the five entry buttons with their screens and analytics logs, and when the upgrade dialog
 * appears, whether it can be dismissed and the market page it opens.
 */
package com.renroto.secure.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renroto.secure.AppTest;
import com.renroto.secure.R;
import com.renroto.secure.boost.BatteryActivity;
import com.renroto.secure.boost.BoostActivity;
import com.renroto.secure.boost.CpuActivity;
import com.renroto.secure.clean.ui.CleanActivity;
import com.renroto.secure.vpn.VpnActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.DialogFragment;

import app.analytics.FileSizeUtils;
import app.cache2.AppConfig;
import app.clean.event.CleanFinishEvent;
import app.clean.garbage2.DurationUtils;

public class HomeActivityTest extends AppTest {
    /**
     * One hour in milliseconds, as a long so multiples such as 10 * HOUR cannot overflow int
     * arithmetic.
     */
    private static final long HOUR = 3600 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity a test starts is recorded here so destroyHomes can end its lifecycle before
     * the next test runs.
     */
    private final List<ActivityController<HomeActivity>> started = new ArrayList<>();

    @After
    public void destroyHomes() {
        for (ActivityController<HomeActivity> controller : started) {
            // The calls run in lifecycle order from the resumed state that setup leaves.
            controller.pause().stop().destroy();
        }
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("setting_info", 0);
    }

    private HomeActivity startHome() {
        // setup takes the activity through create, start, resume and visible; the idle that
        // follows runs whatever it posted to the main looper, so views are final when the test
        // reads them.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEstimateThenTheCleanedSize() {
        // The extra minute keeps the elapsed time just over three hours, and the assertion expects
        // the text estimateSize gives for exactly three hours.
        prefs().edit().putLong("last_clean_time", System.currentTimeMillis() - 3 * HOUR - 60_000).commit();
        HomeActivity home = startHome();
        assertEquals(app.getString(R.string.garbage_found, FileSizeUtils.formatSize(DurationUtils.estimateSize(3 * HOUR))),
                text(home, R.id.tv_find));

        // The assertion right after the post expects the text already replaced, so the subscriber
        // must handle the event before post returns.
        EventBus.getDefault().post(new CleanFinishEvent(5_000_000L));
        assertEquals(app.getString(R.string.garbage_found, FileSizeUtils.formatSize(5_000_000L)), text(home, R.id.tv_find));
    }

    @Test
    public void estimateNeverBelowZero() {
        // a last clean in the future (clock set back) gives a negative estimate
        prefs().edit().putLong("last_clean_time", System.currentTimeMillis() + 10 * HOUR).commit();
        // The assertion expects the text for 0 B, so a negative estimate is clamped rather than
        // formatted.
        assertEquals(app.getString(R.string.garbage_found, FileSizeUtils.formatSize(0)), text(startHome(), R.id.tv_find));
    }

    @Test
    public void badgesShowTheirNumberOnlyWhenNonZero() {
        long now = System.currentTimeMillis();
        // Boost last finished an hour ago; CPU finished ten minutes ago.
        prefs().edit().putLong("boost_finished_key", now - HOUR)
                .putLong("cpu_finished_key", now - 10 * 60_000).commit();
        HomeActivity home = startHome();

        TextView boost = home.findViewById(R.id.newsBoost);
        assertEquals(View.VISIBLE, boost.getVisibility());
        int value = Integer.parseInt(boost.getText().toString());
        // An hour after a boost, the badge must show a number from 70 through 89.
        assertEquals(true, value >= 70 && value < 90);
        // finished 10 minutes ago: still inside the 30-minute window
        assertEquals(View.INVISIBLE, home.findViewById(R.id.newsCpu).getVisibility());
        // never finished
        assertEquals(View.INVISIBLE, home.findViewById(R.id.newsBattery).getVisibility());
    }

    @Test
    public void entriesOpenTheirScreensAndLog() {
        prefs().edit().putLong("last_clean_time", System.currentTimeMillis() - 3 * HOUR - 60_000).commit();
        HomeActivity home = startHome();
        // ids and screens are parallel arrays: a click on ids[i] must start screens[i], and the
        // animation view is the clean entry.
        int[] ids = {R.id.lottieView, R.id.entranceBoost, R.id.entranceCpu, R.id.entranceBattery, R.id.entranceVpn};
        Class<?>[] screens = {CleanActivity.class, BoostActivity.class, CpuActivity.class, BatteryActivity.class, VpnActivity.class};
        // The log is cleared first, so the count at the end covers only these five clicks.
        ShadowLog.clear();
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i == 0) {
                // Only the clean entry is checked for a size extra, and it must match the
                // three-hour estimate shown on the screen.
                assertEquals(DurationUtils.estimateSize(3 * HOUR), next.getLongExtra("size", -1));
            }
        }
        // Each getNextStartedActivity call consumed one intent, so null here means each click
        // started exactly one screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(5, ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(log -> log.msg.startsWith("Home_click ")).count());
    }

    private static DialogFragment upgradeDialog(HomeActivity home) {
        // The dialog is looked up by fragment tag; null means the activity did not show it.
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Auto Upgrade");
    }

    @Test
    public void upgradeDialogOpensTheConfiguredMarketPage() {
        // These statics are set before startHome because the activity decides on the dialog while
        // it starts.
        AppConfig.versionCode = 20;
        AppConfig.upgradeTitle = "Version 2 is out";
        AppConfig.marketPackage = "com.example.next";
        HomeActivity home = startHome();
        DialogFragment dialog = upgradeDialog(home);
        assertEquals("Version 2 is out", ((TextView) dialog.getDialog().findViewById(R.id.message)).getText().toString());
        // Showing the dialog must store a nonzero time under force_update_dialog_show_key; the
        // next test uses that key to space dialogs apart.
        assertTrue(prefs().getLong("force_update_dialog_show_key", 0) > 0);

        dialog.getDialog().findViewById(R.id.positive).performClick();
        Intent market = shadowOf(app).getNextStartedActivity();
        // The market URI is built from AppConfig.marketPackage, and the intent is pinned to the
        // com.android.vending package.
        assertEquals("market://details?id=com.example.next", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
        // The dialog counts as closed if it is gone or no longer showing.
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
    }

    @Test
    public void upgradeDialogAtMostOncePer48HoursUnlessForced() {
        AppConfig.versionCode = 20;
        // A dialog shown 47 hours ago falls inside the 48-hour window, so an optional upgrade is
        // suppressed.
        prefs().edit().putLong("force_update_dialog_show_key", System.currentTimeMillis() - 47 * HOUR).commit();
        assertNull(upgradeDialog(startHome()));

        // With upgradeMode 1, the dialog appears even inside that same 47-hour window.
        AppConfig.upgradeMode = 1;
        DialogFragment forced = upgradeDialog(startHome());
        assertFalse(forced.isCancelable());
        // A forced dialog must be non-cancelable on both the fragment and the underlying Dialog,
        // so back and outside taps cannot dismiss it.
        assertFalse(shadowOf(forced.getDialog()).isCancelable());
        // a forced dialog stays up after confirm
        forced.getDialog().findViewById(R.id.positive).performClick();
        assertTrue(forced.getDialog().isShowing());

        AppConfig.upgradeMode = 0;
        // 49 hours ago is outside the window, so the optional dialog returns.
        prefs().edit().putLong("force_update_dialog_show_key", System.currentTimeMillis() - 49 * HOUR).commit();
        DialogFragment optional = upgradeDialog(startHome());
        // the default title
        assertEquals("Upgrade", ((TextView) optional.getDialog().findViewById(R.id.message)).getText().toString());
        // The negative button must close an optional dialog, unlike confirm on a forced one.
        optional.getDialog().findViewById(R.id.negative).performClick();
        assertFalse(optional.getDialog() != null && optional.getDialog().isShowing());
    }
}
