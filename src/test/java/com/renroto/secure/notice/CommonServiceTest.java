/*
 * Checks that CommonService, once created, runs in the foreground with a notification, registers a
 * receiver that reacts to package removal, screen on and battery change, and schedules four
 * repeating tasks in TaskScheduler. It then checks that a "cpu_complete" start command moves the
 * temperature task back and that destroying the service shuts the scheduler down. TaskScheduler
 * keeps its executor and futures map in static fields, so they outlive a single test; tearDown
 * shuts the scheduler down after each test so the next one starts empty.
 */
package com.renroto.secure.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.renroto.secure.AppTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.boost.usage.NotificationBar;
import app.cache2.AppConfig;
import app.settings.TaskScheduler;

public class CommonServiceTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TaskScheduler.shutdown();
    }

    /**
     * Returns the remaining delay of the named task's future, truncated to the given unit. It
     * throws NullPointerException if the task is not in the futures map.
     */
    private static long delay(String task, TimeUnit unit) {
        return TaskScheduler.futures.get(task).getDelay(unit);
    }

    @Test
    public void serviceGoesForegroundListensSchedulesItsTasksAndStopsThem() throws Exception {
        ServiceController<CommonService> controller = Robolectric.buildService(CommonService.class).create();
        assertEquals(1001, shadowOf(controller.get()).getLastForegroundNotificationId());
        assertEquals("notification_bar_id", shadowOf(controller.get()).getLastForegroundNotification().getChannelId());

        // the receiver hears package removal, screen on and battery change, each once
        app.getSharedPreferences("setting_info", 0).edit().putBoolean("app_first_start_key", false).commit();
        // This static flag is switched on before the package-removal broadcast, which is expected
        // to set cleanWarning on the notification bar.
        AppConfig.uninstallEnabled = true;
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 55));
        // Robolectric delivers broadcasts through the main looper, so it is idled before the
        // receiver's effects are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NotificationBar.getInstance(app).cleanWarning);
        // The counter starts from the default 0 and one screen-on broadcast raises it to 1, which
        // shows the event was handled once.
        assertEquals(1, app.getSharedPreferences("setting_info", 0).getInt("screen_off_times_dialog_key", 0));
        assertEquals(55, CommonReceiver.batteryLevel);

        // temperature every 3 min, the other three every 2 h, each still scheduled after its first run
        assertEquals(Set.of("runnableCpu", "runnableGarbage", "runnableNetUnsafe", "runnableBoost"), TaskScheduler.futures.keySet());
        for (String task : new String[]{"runnableGarbage", "runnableNetUnsafe", "runnableBoost"}) {
            // Each two-hour task first runs on an executor thread, and only then does its next run
            // sit almost 120 minutes away. The loop polls every 50 ms, for at most 100 rounds or
            // about 5 s, until that is true.
            for (int i = 0; i < 100 && delay(task, TimeUnit.MINUTES) < 119; i++) {
                Thread.sleep(50);
            }
            // A delay just under 120 minutes, such as 119 min 59 s, truncates to 119 in whole
            // minutes.
            assertEquals(task, 119, delay(task, TimeUnit.MINUTES));
        }
        // 180000 ms is 3 minutes, so the next temperature poll is due within one period.
        assertTrue(delay("runnableCpu", TimeUnit.MILLISECONDS) <= 180000);
        // A repeating future that was cancelled or whose task threw counts as done, so every
        // future must still be pending.
        for (ScheduledFuture<?> future : TaskScheduler.futures.values()) {
            assertFalse(future.isDone());
        }

        // after cooling, the temperature poll waits 10 min
        controller.withIntent(new Intent(app, CommonService.class).putExtra("CommonService", "cpu_complete")).startCommand(0, 1);
        // After "cpu_complete" the next temperature poll lies about 10 minutes away, and a delay
        // just under that truncates to 9.
        assertEquals(9, delay("runnableCpu", TimeUnit.MINUTES));
        // Calling onStartCommand again with a null intent still asks the system to restart the
        // service.
        assertEquals(Service.START_STICKY, controller.get().onStartCommand(null, 0, 2));

        // The executor is captured first because destroying the service clears the static field,
        // as the next assertions show.
        ScheduledExecutorService executor = TaskScheduler.executor;
        controller.destroy();
        assertTrue(executor.isShutdown());
        assertNull(TaskScheduler.executor);
        assertTrue(TaskScheduler.futures.isEmpty());
    }
}
