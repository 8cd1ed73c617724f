/*
 * Checks the start screen's routing from the consent and first-clean preferences and
 * AppConfig.firstCleanEnabled. Without consent, StartActivity finishes during setup and opens
 * PrivacyActivity, which stores consent and starts StartActivity again. With consent,
 * StartActivity starts CommonService and goes to Home, or to FirstCleanActivity while first-clean
 * guidance is enabled and no first clean is recorded. leave moves the main looper clock until the
 * start screen finishes, destroys it, then reports the next started screen, which nextScreen takes
 * off Robolectric's queue.
 */
package com.renroto.secure.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.renroto.secure.AppTest;
import com.renroto.secure.R;
import com.renroto.secure.clean.ui.FirstCleanActivity;
import com.renroto.secure.notice.CommonService;
import com.renroto.secure.setting.PrivacyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.analytics.FileSizeUtils;
import app.cache2.AppConfig;
import app.clean.garbage2.DurationUtils;

public class StartTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return app.getSharedPreferences("setting_info", 0);
    }

    private String nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Returns null when no activity is queued, which lets a test assert that nothing more was
        // started.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Runs the start screen until it finishes, and destroys it then, as Android does. */
    private String leave(ActivityController<StartActivity> start) {
        // At most 130 steps of 100 ms, thirteen seconds of looper time, and the loop stops as soon
        // as finish has been called.
        for (int step = 0; step < 130 && !start.get().isFinishing(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The activity is destroyed even if it never finished, and any screen it started is still
        // read afterwards.
        start.pause().stop().destroy();
        return nextScreen();
    }

    @Test
    public void firstLaunchAsksForConsentAndAgreeingStartsAgain() {
        // With app_first_start_key unset, the start screen must already be finishing when setup
        // returns, with no looper time passed.
        assertTrue(Robolectric.buildActivity(StartActivity.class).setup().get().isFinishing());
        assertEquals(PrivacyActivity.class.getName(), nextScreen());

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        privacy.findViewById(R.id.tv_privacy_link).performClick();
        Intent policy = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // The link opens the privacy policy URL string resource with a plain view intent.
        assertEquals(app.getString(R.string.privacy_policy_url), policy.getDataString());

        privacy.findViewById(R.id.btn_agree).performClick();
        // Agreeing must store app_first_start_key as false; later tests write the same value to
        // stand for consent.
        assertFalse(prefs().getBoolean("app_first_start_key", true));
        assertEquals(StartActivity.class.getName(), nextScreen());
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void laterLaunchStartsTheServiceAndOpensHomeWithTheEstimate() {
        long threeHours = 3 * 3600_000L;
        prefs().edit().putBoolean("app_first_start_key", false)
                .putLong("last_clean_time", System.currentTimeMillis() - threeHours).commit();
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // The service must already be started when setup returns, before any looper time passes in
        // leave.
        assertEquals(CommonService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), leave(start));
        // The queue is empty after leave took Home, so Home was started only once.
        assertNull("Home is started once", nextScreen());

        // A fresh home screen reads the same last_clean_time and must show the three-hour
        // estimate.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(app.getString(R.string.garbage_found, FileSizeUtils.formatSize(DurationUtils.estimateSize(threeHours))),
                ((TextView) home.findViewById(R.id.tv_find)).getText().toString());
    }

    @Test
    public void firstCleanGuidanceComesBeforeHomeUntilTheFirstClean() {
        prefs().edit().putBoolean("app_first_start_key", false).commit();
        // first_clean_key is unset here, so with guidance enabled the start screen routes to the
        // first-clean screen.
        AppConfig.firstCleanEnabled = true;
        assertEquals(FirstCleanActivity.class.getName(), leave(Robolectric.buildActivity(StartActivity.class).setup()));

        // Once first_clean_key is false, the same setup routes straight to Home.
        prefs().edit().putBoolean("first_clean_key", false).commit();
        assertEquals(HomeActivity.class.getName(), leave(Robolectric.buildActivity(StartActivity.class).setup()));
    }
}
