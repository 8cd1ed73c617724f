/*
 * Runs as a long-lived Android service that, when created, registers one receiver for
 * package-removal, screen-on and battery-change broadcasts and schedules four periodic tasks
 * through TaskScheduler. A start intent whose "CommonService" extra is "cpu_complete" schedules
 * the temperature task again and refreshes the notification's temperature. onDestroy undoes this
 * setup by unregistering the receiver and shutting the scheduler down, so it relies on onCreate
 * having run.
 */
package com.renroto.secure.notice;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import app.settings.TaskScheduler;
import app.boost.usage.TemperatureTask;
import app.boost.usage.GarbageTask;
import app.boost.usage.NetUnsafeTask;
import app.boost.usage.BoostTask;
import app.boost.usage.NotificationBar;

public final class CommonService extends Service {

    public TaskScheduler.NamedTask pollingTask, garbageTask, netUnsafeTask, boostTask;
    public CommonReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // From API 26 on, a started service must call startForeground soon after it starts, so the
        // NotificationBar notification is shown under ID 1001, the same ID NotificationImp
        // reports.
        if (Build.VERSION.SDK_INT >= 26)
            startForeground(1001,
                    NotificationBar.getInstance(this).buildNotification());

        receiver = new CommonReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED);
        // Package broadcasts carry a package: URI, so the filter needs this data scheme to match
        // them; screen and battery actions carry no data, which is why they get a separate filter
        // below.
        filter.addDataScheme("package");
        registerReceiver(receiver, filter);

        IntentFilter filterTime = new IntentFilter();
        filterTime.addAction(Intent.ACTION_SCREEN_ON);
        filterTime.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(receiver, filterTime);

        pollingTask = new TemperatureTask(this);
        // Runs at once, then every 180000 ms (3 minutes); the other three tasks repeat every
        // 7200000 ms (2 hours).
        TaskScheduler.schedule(pollingTask, 0L, 180000L);

        garbageTask = new GarbageTask(this);
        TaskScheduler.schedule(garbageTask, 0L, 7200000L);

        netUnsafeTask = new NetUnsafeTask(this);
        TaskScheduler.schedule(netUnsafeTask, 0L, 7200000L);

        boostTask = new BoostTask(this);
        TaskScheduler.schedule(boostTask, 0L, 7200000L);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getStringExtra("CommonService") : null;
        if ("cpu_complete".equals(action)) {
            // Schedules the temperature task again with a 600000 ms (10 minute) initial delay and
            // the same 3-minute period.
            TaskScheduler.schedule(pollingTask, 600000L, 180000L);
            NotificationBar.getInstance(getApplicationContext()).refreshTemperature();
        }
        // START_STICKY: the system recreates the service after killing it
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        TaskScheduler.shutdown();
    }
}
