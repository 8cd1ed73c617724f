/*
 * Checks the first-clean guidance screen: with the choreographer paused, the test moves the main
 * looper clock in 100 ms steps until the offer layout shows, then checks the garbage estimate
 * built from last_clean_time and that optimize hands the same byte count to CleanActivity. setUp
 * clears the companion's finished flag before each test, since it outlives a single activity, so
 * every test sees the animation play from the start.
 */
package com.renroto.secure.clean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renroto.secure.AppTest;
import com.renroto.secure.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import app.analytics.FileSizeUtils;

public class FirstCleanActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Lottie's frames run only as the test moves the clock; the finished flag is process-wide. */
    @Before
    public void setUp() {
        // Paused, the choreographer fires frames only when idleFor moves the clock, so the
        // animation's progress is set entirely by the loop below.
        ShadowChoreographer.setPaused(true);
        // If the flag were left true from an earlier test, the activity would be expected to skip
        // the animation, and the wait below would prove nothing.
        FirstCleanActivity.Companion.setAnimationFinished(false);
    }

    /** Job 8: the animation plays once, then the estimate shows and optimize opens CleanActivity with it. */
    @Test
    public void playsOnceThenOffersTheEstimate() throws Exception {
        // 3.5 hours since the last clean: 200 KB + 3/5 of the way to 900 KB.
        long lastClean = System.currentTimeMillis() - 210 * 60 * 1000L;
        // commit writes synchronously, so the value is in place before the activity reads it
        // during setup.
        app.getSharedPreferences("setting_info", 0).edit().putLong("last_clean_time", lastClean).commit();
        FirstCleanActivity activity = Robolectric.buildActivity(FirstCleanActivity.class).setup().get();
        View offer = activity.findViewById(R.id.layout_clean);
        // At most 100 steps of 100 ms, ten seconds of looper time, and the loop stops as soon as
        // the offer becomes visible.
        for (int i = 0; i < 100 && offer.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        assertEquals(View.VISIBLE, offer.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lottieView).getVisibility());
        assertTrue(FirstCleanActivity.Companion.getAnimationFinished());
        // 200 KB is 204,800 B and 900 KB is 921,600 B; 3/5 of the 716,800 B gap is 430,080, and
        // 204,800 + 430,080 = 634,880.
        long estimate = 634_880L;
        assertEquals(FileSizeUtils.formatSize(estimate), ((TextView) activity.findViewById(R.id.tv_first_garbage)).getText().toString());
        activity.findViewById(R.id.tv_optimize).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default makes a missing size extra fail the assertion rather than pass as zero.
        assertEquals(estimate, next.getLongExtra("size", -1));
        assertTrue(activity.isFinishing());
    }
}
