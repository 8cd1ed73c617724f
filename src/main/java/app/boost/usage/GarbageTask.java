/*
 * Scheduled task that raises a clean warning once a stored timestamp is more than 16 hours old and
 * falls on a different day of the month. When the reminder setting, the config switch and the
 * access check all pass, it sets the clean warning on NotificationBar. It then opens
 * NoticeDialogActivity with "more_garbage", or posts a notification instead when overlays are not
 * allowed. The timestamp is read here but never written, so a zero or missing value keeps the task
 * silent.
 */
package app.boost.usage;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.renroto.secure.notice.CommonService;
import com.renroto.secure.notice.NoticeDialogActivity;
import com.safedk.android.utils.Logger;

import app.cache2.AppConfig;
import app.settings.AccessChecker;
import app.settings.SettingsStore;
import app.settings.TaskScheduler;

import java.util.Calendar;
import java.util.Date;

public final class GarbageTask implements TaskScheduler.NamedTask {
  public final CommonService service;

  public GarbageTask(CommonService service) {
    this.service = service;
  }

  @Override
  public String getName() {
    return "runnableGarbage";
  }

  @Override
  public void run() {
    Context context = service.getApplicationContext();
    SettingsStore settings = SettingsStore.getInstance(context);
    long time = settings.preferences.getLong("more_garbage_dialog_key", 0L);
    boolean isGarbageTime;
    // A stored value of 0 is also the default when the key is absent, so no record means nothing
    // is shown.
    if (time != 0L) {
      long elapsed = System.currentTimeMillis() - time;
      Date now = new Date(System.currentTimeMillis());
      Date last = new Date(time);
      boolean sameDay;
      // within a day of each other and on the same day of the month
      if (Math.abs(now.getTime() - last.getTime()) <= 86400000) {
        Calendar first = Calendar.getInstance();
        first.setTime(now);
        Calendar second = Calendar.getInstance();
        first.setTime(last);
        // first ends up holding the stored time and second still holds the current time, so this
        // compares the stored day of the month with today's.
        sameDay = first.get(Calendar.DAY_OF_MONTH) == second.get(Calendar.DAY_OF_MONTH);
      } else {
        sameDay = false;
      }
      // 57,600,000 ms is 16 hours. For example, stored at 10 pm yesterday and run at 3 pm today
      // gives 17 hours on a different day, so the warning fires.
      isGarbageTime = !sameDay && elapsed > 57600000;
    } else {
      isGarbageTime = false;
    }
    if (isGarbageTime) {
      SettingsStore spUtils = SettingsStore.getInstance(service.getApplicationContext());
      if (spUtils.preferences.getBoolean("garbage_remind_key", true)) {
        if (AppConfig.garbageTrigger1Enabled) {
          if (AccessChecker.INSTANCE.hasAccess(service.getApplicationContext())) {
            NotificationBar.getInstance(service.getApplicationContext())
                .setCleanWarning(true);
            // Overlay permission is only checked from API 23; older versions are treated as able
            // to draw over other apps.
            boolean fltWindow =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
            boolean canFloat;
            if (fltWindow) {
              canFloat = Settings.canDrawOverlays(service.getApplicationContext());
            } else {
              canFloat = true;
            }
            if (canFloat) {
              Intent dialog = new Intent(service.getApplicationContext(), NoticeDialogActivity.class);
              dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              dialog.putExtra("NoticeDialogActivity", "more_garbage");
              startServiceActivity(service, dialog);
            } else {
              NotificationHelper.getInstance(service.getApplicationContext())
                  .showNotification("more_garbage");
            }
          }
        }
      }
    }
  }

  /**
   * Starts the activity from the service context and ignores a null intent. The caller sets
   * FLAG_ACTIVITY_NEW_TASK, which a non-activity context needs for this.
   */
  public static void startServiceActivity(Service service, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Service;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) return;
    service.startActivity(intent);
  }
}
