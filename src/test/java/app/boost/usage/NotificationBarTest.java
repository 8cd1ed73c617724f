/*
 * Exercises the ongoing notification with id 1001. It checks the temperature text and colour, the
 * clean and boost badges that EventBus results clear, the torch icon, and the activity that each
 * button starts. The temperature is read from the first path in TemperatureSource.paths, which
 * points at a temporary file that the test rewrites. Because paths is a static list shared with
 * other tests, its first entry is restored after each test.
 */
package app.boost.usage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroto.secure.AppTest;
import com.renroto.secure.R;
import com.renroto.secure.boost.BoostActivity;
import com.renroto.secure.boost.CpuActivity;
import com.renroto.secure.clean.ui.CleanActivity;
import com.renroto.secure.vpn.VpnActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.settings.PathValueReader;
import app.settings.TemperatureSource;

public class NotificationBarTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String firstPath = TemperatureSource.paths.get(0);

    @After
    public void tearDown() {
        TemperatureSource.paths.set(0, firstPath);
    }

    /**
     * Inflates the notification's RemoteViews into a new FrameLayout, so its views can be
     * inspected as the status bar would show them. A fresh copy is taken on every call, so each
     * check sees the latest update.
     */
    private View shown() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1001)
                .contentView.apply(app, new FrameLayout(app));
    }

    /**
     * The refresh finishes later, so the helper polls until bar.temperature changes. It makes at
     * most 100 rounds, each a 20 ms real sleep plus 100 ms of looper time. If the reading gives
     * the same value as before, the helper returns after about 2 s without failing.
     */
    private void refreshFrom(File thermal, String value, NotificationBar bar) throws Exception {
        Files.writeString(thermal.toPath(), value + "\n");
        float before = bar.temperature;
        bar.refreshTemperature();
        for (int i = 0; i < 100 && bar.temperature == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void barShowsTemperatureBadgesAndTorchAndOpensEachScreen() throws Exception {
        File thermal = File.createTempFile("thermal", "temp");
        thermal.deleteOnExit();
        TemperatureSource.paths.set(0, thermal.getPath());
        NotificationBar bar = NotificationBar.getInstance(app);

        // millidegrees 30000 read as 30, shown as 38.5 the first time, in the dark colour
        refreshFrom(thermal, "30000", bar);
        TextView temp = shown().findViewById(R.id.tv_temp);
        assertEquals("38.5℃", temp.getText().toString());
        assertEquals(Color.parseColor("#1A1A1A"), temp.getCurrentTextColor());
        // then 40 to 42 from a reading of 40, in red
        refreshFrom(thermal, "40", bar);
        temp = shown().findViewById(R.id.tv_temp);
        // Accepts 40.0 to 41.9, or exactly 42.0. The value shown for a reading of 40 is not fixed.
        assertTrue(temp.getText().toString(), temp.getText().toString().matches("4[01]\\.\\d℃|42\\.0℃"));
        assertEquals(Color.parseColor("#FF493C"), temp.getCurrentTextColor());

        // badges, and the events that clear them
        assertEquals(View.INVISIBLE, shown().findViewById(R.id.iv_clean_warning).getVisibility());
        // Both badges are set before either event is posted, so each event can be checked to clear
        // only its own badge.
        bar.setCleanWarning(true);
        bar.setBoostWarning(true);
        assertEquals(View.VISIBLE, shown().findViewById(R.id.iv_clean_warning).getVisibility());
        assertEquals(View.VISIBLE, shown().findViewById(R.id.iv_boost_warning).getVisibility());
        EventBus.getDefault().post(app.getString(R.string.result_clean_success));
        assertEquals(View.INVISIBLE, shown().findViewById(R.id.iv_clean_warning).getVisibility());
        assertEquals(View.VISIBLE, shown().findViewById(R.id.iv_boost_warning).getVisibility());
        EventBus.getDefault().post(app.getString(R.string.result_boost_success));
        assertEquals(View.INVISIBLE, shown().findViewById(R.id.iv_boost_warning).getVisibility());
        // getCreatedFromResId identifies which torch drawable resource the image view was given.
        assertEquals(R.drawable.ic_notice_torch0,
                shadowOf(((ImageView) shown().findViewById(R.id.iv_flash)).getDrawable()).getCreatedFromResId());

        // buttons
        Object[][] buttons = {{R.id.rl_notice_boost, BoostActivity.class, "boost_bar"},
                {R.id.ll_notice_cpu, CpuActivity.class, "cpu_bar"},
                {R.id.rl_notice_clean, CleanActivity.class, "clean_bar"},
                {R.id.ll_notice_vpn, VpnActivity.class, "vpn_bar"}};
        // Each row holds the view id, the expected activity and its "NotificationData" extra.
        // getNextStartedActivity consumes each intent, so every click is checked against its own
        // start.
        for (Object[] button : buttons) {
            shown().findViewById((int) button[0]).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) button[1]).getName(), started.getComponent().getClassName());
            assertEquals(button[2], started.getStringExtra("NotificationData"));
        }
    }

    @Test
    public void anEmptyThermalFileGivesThePlausibleFallbackReading() throws Exception {
        File thermal = File.createTempFile("thermal", "temp");
        thermal.deleteOnExit();
        // An empty file yields a Reading whose path is "path" and whose value lies in [36, 46),
        // not a failure.
        TemperatureSource.Reading reading = (TemperatureSource.Reading) PathValueReader.instance.apply(thermal.getPath());
        assertEquals("path", reading.path);
        assertTrue(String.valueOf(reading.value), reading.value >= 36 && reading.value < 46);
    }
}
