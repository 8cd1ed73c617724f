/*
 * Drives the three boost-style screens (boost, CPU cooler, battery saver) through the scan of
 * installed apps, the usage-access dialog, the back dialog, notification entries and the finish
 * flow. Each test loops over SCREENS, with TITLES kept parallel to it, and builds screens through
 * screen() so that destroyScreens can tear down whatever is still alive after the test. The main
 * looper is advanced by idleUntil because the app list ticks from a background timer. setUp marks
 * the usage dialog as already shown and installs two packages whose labels become "notes" and
 * "maps", so a scan is expected to list two apps. holdAd swaps the interstitial for one whose show
 * records the activity in adShownOn.
 */
package com.renroto.secure.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.renroto.secure.AppTest;
import com.renroto.secure.R;
import com.renroto.secure.main.HomeActivity;
import com.renroto.secure.notice.CommonService;
import com.renroto.secure.recommend.RecommendActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.AdBean;
import app.ads.AdManager;
import app.boost.usage.NotificationBar;
import app.boost.usage.NotificationHelper;

public class BoostScreensTest extends AppTest {
    /**
     * Every controller built through screen(), in build order; destroyScreens walks this list
     * after each test.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * TITLES is indexed in step with SCREENS: the title at index i is the function_type the screen
     * at index i passes to the recommendation.
     */
    private static final Class<?>[] SCREENS = {BoostActivity.class, CpuActivity.class, BatteryActivity.class};
    private static final int[] TITLES = {R.string.phone_boost, R.string.cpu_cooler, R.string.battery_saver};
    private Application app;
    private SharedPreferences prefs;
    /**
     * Activities on which the fake interstitial's show was called; cleared before each screen
     * whose ad is checked.
     */
    private final List<Activity> adShownOn = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("setting_info", 0);
        // Marks the usage-access dialog as already shown, so screens go straight to the scan; the
        // dialog test removes this key to bring the dialog back.
        prefs.edit().putBoolean("usage_dialog_show_key", true).commit();
        for (String name : new String[]{"com.example.notes", "com.example.maps"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            // substring(12) drops the 12-character "com.example." prefix, leaving the labels
            // "notes" and "maps" that the recorded scan steps compare against.
            info.applicationInfo.nonLocalizedLabel = name.substring(12);
            shadowOf(app.getPackageManager()).installPackage(info);
            shadowOf(app.getPackageManager()).setApplicationIcon(name, new ColorDrawable(Color.BLUE));
        }
    }

    /** Builds a screen and has it destroyed after the test, so its app list and animations don't run into the next. */
    private ActivityController<? extends Activity> screen(Class<?> screen, Intent... intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen.asSubclass(Activity.class),
                intent.length > 0 ? intent[0] : null);
        screens.add(controller);
        return controller;
    }

    @After
    public void destroyScreens() {
        for (ActivityController<? extends Activity> controller : screens) {
            // Only screens still alive are finished and taken through pause, stop and destroy; one
            // a test already destroyed is left as it is.
            if (!controller.get().isDestroyed()) {
                controller.get().finish();
                controller.pause().stop().destroy();
            }
        }
    }

    private void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up silently after 400 rounds, about 40 s of looper time, so callers check the
        // outcome with their own assertions.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives background threads time to run and post back before the next
            // idle.
            Thread.sleep(10);
        }
    }

    private void holdAd(String place) {
        // the ad the previous screen reloaded after showing its own arrives first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Keyed by place ("finish" or "start"), this loaded ad replaces anything the previous
        // screen put there; its show only records the activity.
        AdManager.loadedAds.put(place, new AdBean(new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                adShownOn.add(activity);
            }
        }, "int", "unit", 1, null, System.currentTimeMillis()));
    }

    private static boolean shown(Activity activity, int id) {
        // Throws NullPointerException when the id is not in the screen's layout, since
        // findViewById then returns null.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void screensScanListAppsThenOpenRecommendAndShowFinishAd() throws Exception {
        for (int i = 0; i < SCREENS.length; i++) {
            adShownOn.clear();
            holdAd("finish");
            // Only create() here, so the text watcher below is attached before start and resume
            // set the scan running.
            ActivityController<? extends Activity> controller =
                    screen(SCREENS[i]).create();
            Activity activity = controller.get();
            TextView scan = activity.findViewById(R.id.tv_animation);
            TextView appName = activity.findViewById(R.id.app_name);
            List<String> steps = new ArrayList<>();
            ((TextView) activity.findViewById(R.id.kill_app)).addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                public void onTextChanged(CharSequence s, int start, int before, int count) { }
                public void afterTextChanged(Editable s) {
                    // Each record joins the scan view's visibility, the shown app name and the
                    // kill_app text, e.g. "8 notes: ..." since View.GONE is 8.
                    steps.add(scan.getVisibility() + " " + appName.getText() + ": " + s);
                }
            });
            assertTrue(scan.getText().toString().startsWith(app.getString(R.string.scan_memory)));
            // Finishes the lifecycle that create() began; setup() would have run it all before the
            // watcher could be attached.
            controller.start().postCreate(null).resume().visible();
            idleUntil(activity::isFinishing);
            // the scan gives way to each listed app in turn, then to the completion
            assertEquals(List.of(View.GONE + " notes: " + app.getString(R.string.app_closed, 1, 2),
                    View.GONE + " maps: " + app.getString(R.string.app_closed, 2, 2)), steps);
            assertTrue(shown(activity, R.id.anim_complete));

            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(RecommendActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(app.getString(TITLES[i]), next.getStringExtra("function_type"));
            // function_data "2" matches the two packages installed in setUp.
            assertEquals("2", next.getStringExtra("function_data"));
            // The held "finish" ad was shown exactly once, on this screen.
            assertEquals(List.of(activity), adShownOn);
        }
    }

    @Test
    public void leavingAndReturningAsTheCompletionShowsOpensTheRecommendationOnce() throws Exception {
        for (Class<?> screen : SCREENS) {
            ActivityController<? extends Activity> controller = screen(screen).setup();
            Activity activity = controller.get();
            // Waits for the completion view, then pauses and resumes to check that returning at
            // that moment neither restarts the list nor opens the recommendation twice.
            idleUntil(() -> shown(activity, R.id.anim_complete));
            controller.pause().resume();
            // a restarted list would tick at once, from its background timer
            Thread.sleep(100);
            idleUntil(activity::isFinishing);
            // An extra second of looper time lets a second start arrive, if there were one, before
            // the queue is checked to be empty.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(RecommendActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void finishedScreensRecordTheirTimeClearTheBoostBadgeAndPauseThePoll() throws Exception {
        // The bar is a shared singleton; AppTest's resetStatics clears its instance after the
        // test.
        NotificationBar bar = NotificationBar.getInstance(app);
        String[] keys = {"boost_finished_key", "cpu_finished_key", "battery_finished_key"};
        for (int i = 0; i < SCREENS.length; i++) {
            // Set before each screen so the check after it sees only that screen's effect:
            // BoostActivity clears the flag, CPU and battery leave it set.
            bar.boostWarning = true;
            long before = System.currentTimeMillis();
            Activity activity = screen(SCREENS[i]).setup().get();
            idleUntil(activity::isFinishing);
            // Each screen stores its finish time under its own key; the key doubles as the
            // assertion's message.
            assertTrue(keys[i], prefs.getLong(keys[i], 0) >= before);
            assertEquals(SCREENS[i] != BoostActivity.class, bar.boostWarning);
            // Only CpuActivity starts CommonService, with the extra "cpu_complete"; the other two
            // start no service.
            Intent service = shadowOf(app).getNextStartedService();
            if (SCREENS[i] == CpuActivity.class) {
                assertEquals(CommonService.class.getName(), service.getComponent().getClassName());
                assertEquals("cpu_complete", service.getStringExtra("CommonService"));
            } else {
                assertNull(service);
            }
        }
    }

    @Test
    public void usageAccessDialogShowsOnceAndLeadsThroughSettingsOrStraightToTheScan() throws Exception {
        for (Class<?> screen : SCREENS) {
            // confirm: usage-access settings (1001), then overlay settings (1002), then the scan
            prefs.edit().remove("usage_dialog_show_key").commit();
            // Overlays denied, so confirming goes on to the overlay settings after usage access.
            ShadowSettings.setCanDrawOverlays(false);
            Activity activity = screen(screen).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The shown flag is written as the dialog opens, before any button is pressed, which
            // is what makes the dialog appear only once.
            assertTrue(prefs.getBoolean("usage_dialog_show_key", false));
            dialog.findViewById(R.id.btn_confirm).performClick();
            ShadowActivity shadow = shadowOf(activity);
            ShadowActivity.IntentForResult usage = shadow.getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usage.intent.getAction());
            assertEquals(1001, usage.requestCode);
            // The usage-access result comes back cancelled, yet the flow still goes on to the
            // overlay request.
            shadow.receiveResult(usage.intent, Activity.RESULT_CANCELED, null);
            ShadowActivity.IntentForResult overlay = shadow.getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
            assertEquals(1002, overlay.requestCode);
            // Four seconds of looper time with the overlay result still pending: tv_animation is
            // still up, so the scan waits for that result.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertTrue(shown(activity, R.id.tv_animation));
            shadow.receiveResult(overlay.intent, Activity.RESULT_CANCELED, null);
            // After the overlay result, 3.1 s of looper time is enough for the scan to end and
            // hide tv_animation.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
            assertFalse(shown(activity, R.id.tv_animation));

            // with overlays allowed the scan follows the usage-access settings at once
            prefs.edit().remove("usage_dialog_show_key").commit();
            ShadowSettings.setCanDrawOverlays(true);
            activity = screen(screen).setup().get();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
            shadow = shadowOf(activity);
            shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            // Either no further request or one with code -1, a plain start; the overlay request
            // with 1002 must not follow.
            assertTrue(next == null || next.requestCode == -1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
            assertFalse(shown(activity, R.id.tv_animation));

            // cancel scans at once
            prefs.edit().remove("usage_dialog_show_key").commit();
            activity = screen(screen).setup().get();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
            assertFalse(shown(activity, R.id.tv_animation));

            // shown once: the next visit scans without it
            dialog = ShadowDialog.getLatestDialog();
            activity = screen(screen).setup().get();
            assertEquals(dialog, ShadowDialog.getLatestDialog());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
            assertFalse(shown(activity, R.id.tv_animation));
        }
    }

    @Test
    public void backWhileListingAsksToContinueOrStop() throws Exception {
        // Function names as written in the exit event, in SCREENS order.
        String[] functions = {"speedup", "CPU", "battery"};
        for (int i = 0; i < SCREENS.length; i++) {
            adShownOn.clear();
            // The "start" ad is the one expected when the user chooses stop.
            holdAd("start");
            ActivityController<? extends Activity> controller =
                    screen(SCREENS[i]).create();
            AppCompatActivity activity = (AppCompatActivity) controller.get();
            TextView killApp = activity.findViewById(R.id.kill_app);
            // back is pressed as each app shows
            killApp.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                public void onTextChanged(CharSequence s, int start, int before, int count) { }
                public void afterTextChanged(Editable s) {
                    // Pressing back from the watcher opens the dialog each time a new app shows,
                    // that is, mid-list.
                    activity.onBackPressed();
                }
            });
            controller.start().postCreate(null).resume().visible();
            // the list's ticks come from a background timer
            idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("showBackDialog") != null);
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("showBackDialog");
            // The dialog's message names boosting for all three screens.
            assertEquals(app.getString(R.string.dialog_boosting),
                    ((TextView) dialog.requireView().findViewById(R.id.message)).getText().toString());
            // back on the dialog leaves it open: it ends only through continue or stop
            dialog.requireDialog().onBackPressed();
            assertTrue(dialog.requireDialog().isShowing());
            // the list waits while the dialog is open, and goes on after continue
            Thread.sleep(700);
            shadowOf(Looper.getMainLooper()).idle();
            // 700 ms of real time passed, yet kill_app still reads 1 of 2, so the list did not
            // tick while the dialog was open.
            assertEquals(app.getString(R.string.app_closed, 1, 2), killApp.getText().toString());
            dialog.requireView().findViewById(R.id.positive).performClick();
            // After continue the list reaches 2 of 2; the watcher then presses back again, which
            // opens the fresh dialog fetched below.
            idleUntil(() -> killApp.getText().toString().equals(app.getString(R.string.app_closed, 2, 2)));
            shadowOf(Looper.getMainLooper()).idle();

            // stop: logs the exit, goes home and shows the "start" ad
            dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("showBackDialog");
            dialog.requireView().findViewById(R.id.negative).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
            assertEquals(List.of(activity), adShownOn);
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
            // Only the last FirebaseAnalytics log line is checked, the exit event written on stop.
            assertEquals("Home_functioningexit function=" + functions[i], logs.get(logs.size() - 1).msg);
        }
    }

    @Test
    public void notificationEntriesCancelThePromptAndLogTheirEvent() throws Exception {
        Object[][] entries = {
                {BoostActivity.class, "self_starting_dialog", "Popshow_openpop popname=selfstart"},
                {BoostActivity.class, "boost_bar", "open_noticealert alertname=speedup"},
                {BatteryActivity.class, "low_power_dialog", "Popshow_openpop popname=lowbattery"},
                {CpuActivity.class, "cpu_bar", "open_noticealert alertname=cooldown"}};
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        for (Object[] entry : entries) {
            // Posts a notification under id 1002, checked present before the screen opens and gone
            // after, so each entry point must cancel it.
            NotificationHelper.getInstance(app).showNotification("low_power");
            assertTrue(shadowOf(manager).getNotification(1002) != null);
            // NotificationData names the entry point; each row of entries pairs it with the
            // analytics event it must log.
            Intent intent = new Intent(app, (Class<?>) entry[0]).putExtra("NotificationData", (String) entry[1]);
            ActivityController<? extends Activity> controller =
                    screen(((Class<?>) entry[0]), intent).setup();
            assertNull(shadowOf(manager).getNotification(1002));
            assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.equals(entry[2])));
            // Destroyed here so the next entry starts clean; destroyScreens later skips it because
            // it is already destroyed.
            controller.destroy();
        }
    }
}
