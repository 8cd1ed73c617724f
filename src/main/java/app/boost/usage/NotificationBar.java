/*
 * Keeps posting one ongoing notification, id 1001, whose custom view shows warning icons, a torch
 * icon and a temperature. Its tap targets open four activities and send a "flash" broadcast. One
 * shared instance holds the display state in fields; each setter or new reading updates a field
 * and calls refresh, which rebuilds the whole notification. Success strings posted on the default
 * EventBus clear the warnings. refreshTemperature reads a value off the main thread and adjusts
 * the shown figure before refreshing.
 */
package app.boost.usage;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.renroto.secure.R;
import com.renroto.secure.boost.BoostActivity;
import com.renroto.secure.boost.CpuActivity;
import com.renroto.secure.clean.ui.CleanActivity;
import com.renroto.secure.notice.CommonReceiver;
import com.renroto.secure.vpn.VpnActivity;

import app.settings.NonBlankPredicate;
import app.settings.PathValueReader;
import app.settings.TemperatureSource;

import java.math.BigDecimal;
import java.util.Objects;
import java.util.Random;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class NotificationBar {
  /**
   * Volatile, so the double-checked lock in getInstance hands other threads a fully built
   * instance.
   */
  public static volatile NotificationBar instance;
  public Context context;
  public Notification notification;
  public NotificationManager manager;
  /**
   * Shown value in degrees; starting at 40 means it is drawn in the warning colour until a reading
   * replaces it.
   */
  public float temperature = 40f;
  public boolean torchOn = true;
  /**
   * Stays true until the first reading arrives, because the first reading uses a different formula
   * from later ones.
   */
  public boolean firstReading = true;
  public boolean boostWarning = false;
  public boolean cleanWarning = false;

  public NotificationBar(Context context) {
    this.context = context;
    manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Registering makes onEvent receive String events from the default bus; nothing here
    // unregisters the instance.
    EventBus.getDefault().register(this);
  }

  /**
   * The context from the first call is kept for the instance's lifetime and later arguments are
   * ignored. The callers shown pass the application context.
   */
  public static NotificationBar getInstance(Context context) {
    if (instance == null) {
      synchronized (NotificationBar.class) {
        if (instance == null) {
          instance = new NotificationBar(context);
        }
      }
    }
    return instance;
  }

  public Notification buildNotification() {
    NotificationCompat.Builder builder;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Creating a channel whose id already exists does not add a second one, so doing this on
      // every refresh keeps a single channel.
      NotificationChannel channel = new NotificationChannel("notification_bar_id", "Notification", NotificationManager.IMPORTANCE_LOW);
      manager.createNotificationChannel(channel);
      builder = new NotificationCompat.Builder(context, "notification_bar_id")
          .setSmallIcon(R.mipmap.app_icon)
          .setCustomContentView(buildRemoteViews())
          .setOngoing(true)
          .setChannelId(channel.getId());
    } else {
      builder = new NotificationCompat.Builder(context, "notification_bar_id")
          .setSmallIcon(R.mipmap.app_icon)
          .setCustomContentView(buildRemoteViews())
          .setOngoing(true);
    }
    notification = builder.build();
    return notification;
  }

  /**
   * Builds a fresh view from the current fields each time, so a change only reaches the screen
   * through refresh.
   */
  public final RemoteViews buildRemoteViews() {
    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notificationbar_view);
    String color = "#1A1A1A";
      if (cleanWarning) {
        remoteViews.setViewVisibility(R.id.iv_clean_warning, View.VISIBLE);
      } else {
        remoteViews.setViewVisibility(R.id.iv_clean_warning, View.INVISIBLE);
      }
    if (boostWarning) {
      remoteViews.setViewVisibility(R.id.iv_boost_warning, View.VISIBLE);
    } else {
      remoteViews.setViewVisibility(R.id.iv_boost_warning, View.INVISIBLE);
    }
    remoteViews.setImageViewResource(R.id.iv_flash, torchOn ? R.drawable.ic_notice_torch0 : R.drawable.ic_notice_torch1);
    // Temperatures of 40 or more are drawn red; lower ones use the dark default.
    if (temperature >= 40) {
      color = "#FF493C";
    }
    remoteViews.setTextColor(R.id.tv_temp, Color.parseColor(color));
    remoteViews.setTextViewText(R.id.tv_temp, String.valueOf(temperature) + "℃");

    Intent intent = new Intent(context, BoostActivity.class);
    intent.putExtra("NotificationData", "boost_bar");
    // Each tap target uses its own request code, 1 to 5, so FLAG_UPDATE_CURRENT refreshes that
    // target's PendingIntent without replacing another's.
    PendingIntent boostPendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    remoteViews.setOnClickPendingIntent(R.id.rl_notice_boost, boostPendingIntent);

    Intent cpuIntent = new Intent(context, CpuActivity.class);
    cpuIntent.putExtra("NotificationData", "cpu_bar");
    PendingIntent cpuPendingIntent = PendingIntent.getActivity(context, 2, cpuIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    remoteViews.setOnClickPendingIntent(R.id.ll_notice_cpu, cpuPendingIntent);

    Intent cleanIntent = new Intent(context, CleanActivity.class);
    cleanIntent.putExtra("NotificationData", "clean_bar");
    PendingIntent cleanPendingIntent = PendingIntent.getActivity(context, 3, cleanIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    remoteViews.setOnClickPendingIntent(R.id.rl_notice_clean, cleanPendingIntent);

    Intent vpnIntent = new Intent(context, VpnActivity.class);
    vpnIntent.putExtra("NotificationData", "vpn_bar");
    PendingIntent vpnPendingIntent = PendingIntent.getActivity(context, 4, vpnIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    remoteViews.setOnClickPendingIntent(R.id.ll_notice_vpn, vpnPendingIntent);

    Intent flashIntent = new Intent(context, CommonReceiver.class);
    flashIntent.setAction("flash");
    PendingIntent flashPendingIntent = PendingIntent.getBroadcast(context, 5, flashIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    remoteViews.setOnClickPendingIntent(R.id.ll_notice_flash, flashPendingIntent);
    return remoteViews;
  }

  @SuppressLint("CheckResult")
  public void refreshTemperature() {
    // Maps each known path through PathValueReader and keeps the first result NonBlankPredicate
    // accepts. If none passes, the Maybe completes empty and nothing changes.
    Maybe<TemperatureSource.Reading> maybe = Observable.fromIterable(TemperatureSource.paths)
        .map(PathValueReader.instance)
        .filter(NonBlankPredicate.instance)
        .firstElement();
    Scheduler subscribeScheduler = Schedulers.io();
    Objects.requireNonNull(maybe);
    Objects.requireNonNull(subscribeScheduler, "scheduler is null");
    Scheduler observeScheduler = AndroidSchedulers.mainThread();
    Consumer<TemperatureSource.Reading> onReading = new Consumer<TemperatureSource.Reading>() {
          @Override
          public void accept(TemperatureSource.Reading u) throws Exception {
            int temp = u.value;
                  if (firstReading) {
                            // The first reading is the raw value plus 8.5 and is not rounded; for
                            // example, 30 becomes 38.5.
                            temperature = 8.5f + temp;

                            firstReading = false;
                            Timber.i("第一次获取温度+%s", temperature);
                          } else {
                            // Later branches test the shown value, not the raw one. At 45 or more
                            // it becomes 38 plus up to 5; below 40, the raw value plus up to 2;
                            // from 40 to under 45, 35 plus up to 10.
                            if (temperature >= 45) {
                              float delta = new Random().nextFloat() * 5;
                              temperature = 38 + delta;
                            } else if (temperature < 40) {
                              float delta = new Random().nextFloat() * 2;
                              temperature = temp + delta;
                            } else {
                              float delta = new Random().nextFloat() * 10;
                              temperature = 35 + delta;
                            }
                            BigDecimal b = BigDecimal.valueOf(temperature);
                            // Rounds half up to one decimal; for example, raw 31 plus 0.46 gives
                            // 31.46, shown as 31.5.
                            temperature = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                    }
                    // Runs on the main thread because of observeOn, so the field writes and the
                    // notify call both happen there.
                    refresh();
          }
        };
    // Errors are swallowed, so a failed read leaves the last temperature on screen.
    Consumer<Throwable> onError = new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
          }
        };
    Action onComplete = Functions.EMPTY_ACTION;
    // subscribe on one scheduler and deliver the first reading on the other
    maybe.subscribeOn(subscribeScheduler).observeOn(observeScheduler).subscribe(onReading, onError, onComplete);
  }

  /**
   * Unboxes the argument, so passing null throws; otherwise the new state is posted at once.
   */
  public void setBoostWarning(Boolean boostWarning) {
    this.boostWarning = boostWarning;
    refresh();
  }

  public void setCleanWarning(Boolean cleanWarning) {
    this.cleanWarning = cleanWarning;
    refresh();
  }

  public final void refresh() {
    manager.notify(1001, buildNotification());
  }

  @Subscribe
  public void onEvent(String event) {
    // Compares against localized resource strings, so only events equal to those texts clear a
    // warning; other strings are ignored.
    if (event.equals(context.getString(R.string.result_clean_success))) {
      setCleanWarning(false);
    } else if (event.equals(context.getString(R.string.result_boost_success))){
      setBoostWarning(false);
    }
  }
}
