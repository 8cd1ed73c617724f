/*
 * Scheduled task that warns about an unprotected network between 21:00 and midnight, until the
 * "net_unsafe_dialog_key" flag is set. It only acts when access is granted and VpnViewModel
 * reports no connection. With overlays allowed it opens NoticeDialogActivity with "net_unsafe";
 * otherwise it posts a notification and sets the flag so later runs stay quiet. Times are compared
 * as HH:mm values parsed onto one base day.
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

import app.settings.AccessChecker;
import app.settings.SettingsStore;
import app.settings.TaskScheduler;

import app.vpn.viewmodel.VpnViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class NetUnsafeTask implements TaskScheduler.NamedTask {
  public final CommonService service;

  public NetUnsafeTask(CommonService service) {
    this.service = service;
  }

  @Override
  public String getName() {
    return "runnableNetUnsafe";
  }

  @Override
  public void run() {
    Context context = service.getApplicationContext();

    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    Date now = null;
    Date beginTime = null;
    Date endTime = null;

    try {
      // Formatting and then reparsing drops the date, leaving only hours and minutes on the same
      // base day as the bounds below.
      now = sdf.parse(sdf.format(new Date()));
      beginTime = sdf.parse("21:00");
      // The default lenient parser rolls "24:00" over to 00:00 of the next base day, so the window
      // ends at midnight.
      endTime = sdf.parse("24:00");
    } catch (ParseException e) {
      throw sneakyThrow(e);
    }

    Calendar date = Calendar.getInstance();
    date.setTime(now);
    Calendar begin = Calendar.getInstance();
    begin.setTime(beginTime);
    Calendar end = Calendar.getInstance();
    end.setTime(endTime);
    // Both comparisons are strict, so 21:00 exactly falls outside the window; 21:30 and 23:59 are
    // inside, 00:10 is not.
    boolean isTimeOk = date.after(begin) && date.before(end);

    boolean isNeedToCheckNetUnsafe;

    if (isTimeOk) {
      SettingsStore spUtils = SettingsStore.getInstance(context);
      isNeedToCheckNetUnsafe = !spUtils.preferences.getBoolean("net_unsafe_dialog_key", false);
    } else {
      isNeedToCheckNetUnsafe = false;
    }

    if (isNeedToCheckNetUnsafe) {
      if (AccessChecker.INSTANCE.hasAccess(service.getApplicationContext()) && !VpnViewModel.isConnected) {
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
          dialog.putExtra("NoticeDialogActivity", "net_unsafe");
          startServiceActivity(service, dialog);
        } else {
          NotificationHelper.getInstance(service.getApplicationContext()).showNotification("net_unsafe");
          SettingsStore spUtils = SettingsStore.getInstance(service.getApplicationContext());
          // Only the notification path sets the flag here; the dialog path leaves it unchanged.
          spUtils.editor.putBoolean("net_unsafe_dialog_key", true);
          spUtils.editor.apply();
        }
      }
    }
  }

  /**
   * Ignores a null intent and otherwise starts the activity from the service context.
   */
  public static void startServiceActivity(Service service, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Service;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) return;
    service.startActivity(intent);
  }

  // rethrows a checked exception without wrapping it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
