package com.renroto.secure.clean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.renroto.secure.AppTest;
import com.renroto.secure.R;
import com.renroto.secure.main.HomeActivity;
import com.renroto.secure.recommend.RecommendActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.AdBean;
import app.ads.AdManager;
import app.analytics.FileSizeUtils;
import app.clean.event.CleanFinishEvent;

public class CleanAnimActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<CleanFinishEvent> finished = Collections.synchronizedList(new ArrayList<>());
    private final List<Activity> finishAdOn = new ArrayList<>();

    /** Lottie's frames run only as the test moves the clock; a "finish" ad waits to be shown. */
    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        EventBus.getDefault().register(this);
        AdManager.loadedAds.put("finish", new AdBean(new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                finishAdOn.add(activity);
            }
        }, "int", "finish-ad", 1, 0, System.currentTimeMillis()));
    }

    @Subscribe
    public void onCleanFinish(CleanFinishEvent event) {
        finished.add(event);
    }

    private CleanAnimActivity start(long size, long total) {
        Intent intent = new Intent(app, CleanAnimActivity.class).putExtra("size", size).putExtra("total", total);
        return Robolectric.buildActivity(CleanAnimActivity.class, intent).setup().get();
    }

    /** Moves the clock a frame (16 ms) at a time, up to 20 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(1);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Job 6: the size counts down over the looping animation, the finish animation plays, then Home learns what is left
     * and the recommend screen opens with the clean's title and size, over the "finish" ad. Robolectric lets an endless
     * animator repeat once only (ShadowValueAnimator), so 200 B, one byte a frame (3.2 s), outlasts one pass of the 2 s
     * animation but not two.
     */
    @Test
    public void countsDownThenRecommends() throws Exception {
        app.getSharedPreferences("setting_info", 0).edit().putBoolean("first_clean_key", false).commit();
        CleanAnimActivity activity = start(200L, 500L);
        TextView size = activity.findViewById(R.id.tv_size);
        List<String> shown = new ArrayList<>();
        waitFor(() -> shown.add(size.getText().toString())
                && activity.findViewById(R.id.anim_finish).getVisibility() == View.VISIBLE);
        shown.removeIf(String::isEmpty);
        assertEquals(FileSizeUtils.formatSize(200L), shown.get(0));
        assertEquals("0 B", shown.get(shown.size() - 1));
        assertTrue(shown.stream().distinct().count() > 10);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_cleaning).getVisibility());
        assertTrue(finished.isEmpty());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RecommendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app.getString(R.string.clean), next.getStringExtra("function_type"));
        assertEquals(FileSizeUtils.formatSize(200L), next.getStringExtra("function_data"));
        assertEquals(List.of(new CleanFinishEvent(300L)), finished);
        assertSame(activity, finishAdOn.get(0));
        assertTrue(activity.isFinishing());
    }

    /** The first clean clears first_clean_key and ends on Home instead of the recommend screen. */
    @Test
    public void firstCleanEndsOnHome() throws Exception {
        CleanAnimActivity activity = start(100L, 100L);
        assertFalse(app.getSharedPreferences("setting_info", 0).getBoolean("first_clean_key", true));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
