/*
 * Builds and posts one notification whose custom layout promotes a feature screen chosen by a
 * string key, and removes it when the String "cancel" arrives on the default EventBus.
 * showNotification asks buildRemoteViews for the layout, posts it under the fixed id 1002, then
 * logs an analytics event for the same key. onEvent cancels that same id. One shared instance from
 * getInstance keeps the first Context it is given and the system NotificationManager.
 */
package app.boost.usage;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.analytics.AnalyticsTracker;
import app.settings.SettingsStore;

import com.renroto.secure.R;
import com.renroto.secure.boost.BatteryActivity;
import com.renroto.secure.boost.BoostActivity;
import com.renroto.secure.clean.ui.CleanActivity;
import com.renroto.secure.vpn.VpnActivity;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NotificationHelper {

    /**
     * Volatile, so a thread that sees a non-null instance in getInstance also sees the fully
     * constructed object.
     */
    public static volatile NotificationHelper instance = null;
    public Context context;
    public NotificationManager notificationManager;
    public Notification notification;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing callers from both constructing. Only the first caller's Context
     * is kept; later arguments are ignored.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Every construction registers another EventBus subscriber, so going through getInstance is
     * what keeps construction to once.
     */
    public NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        EventBus.getDefault().register(this);
    }

    @SuppressLint("StringFormatMatches")
    public final RemoteViews buildRemoteViews(String screen) {
        Intent intent;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.top_notification);

        switch (screen) {
            case "low_power":
                remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.ic_recom_battery);
                remoteViews.setTextViewText(R.id.tv_content,context.getString(R.string.battery_notice_dialog));
                remoteViews.setTextViewText(R.id.tv_continue,context.getString(R.string.result_boost_title));
                intent = new Intent(context, BatteryActivity.class);
                intent.putExtra("NotificationData", "low_power_dialog");
                // Each screen has its own request code, 1000 to 1004. CleanActivity is the
                // target of two screens, and extras don't make
                // PendingIntents distinct. With a shared code, FLAG_UPDATE_CURRENT would overwrite
                // the other screen's "NotificationData" extra.
                remoteViews.setOnClickPendingIntent(R.id.root_view, PendingIntent.getActivity(context,1003,intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                break;
            case "more_garbage":
                remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.ic_recom_clean);
                // The message format takes one argument: the number of days since the last
                // recorded garbage clean.
                Object[] params = new Object[1];
                long now = System.currentTimeMillis();
                long last = SettingsStore.getInstance(context).getGarbageFinished();
                long diff = now - last;
                long time = Math.abs(diff);
                // Less than a day apart, or either timestamp zero (no clean recorded), shows 1.
                // Math.abs also covers a stored time later than now.
                if (time < 24 * 60 * 60 * 1000 || now == 0 || last == 0) {
                    params[0] = 1;
                } else {
                    // Whole days by truncation: for a clean 3.5 days ago, diff is 302,400,000 ms,
                    // and dividing by 86,400,000 gives 3.
                    int days = (int) (Math.abs(diff) / (24 * 60 * 60 * 1000));
                    params[0] = days;
                }
                remoteViews.setTextViewText(R.id.tv_content, context.getString(R.string.garbage_notice_dialog, params));
                remoteViews.setTextViewText(R.id.tv_continue,context.getString(R.string.result_clean_title));
                intent = new Intent(context, CleanActivity.class);
                intent.putExtra("NotificationData", "more_garbage_dialog");
                remoteViews.setOnClickPendingIntent(R.id.root_view, PendingIntent.getActivity(context,1000,intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                break;
            case "uninstall":
                remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.ic_recom_clean);
                // nextInt(90) + 10 gives a count from 10 to 99, drawn anew on each build.
                remoteViews.setTextViewText(R.id.tv_content,context.getString(R.string.uninstall_notice_dialog,new Random().nextInt( 100 - 10 ) + 10));
                remoteViews.setTextViewText(R.id.tv_continue,context.getString(R.string.result_clean_title));
                intent = new Intent(context, CleanActivity.class);
                intent.putExtra("NotificationData", "uninstall_dialog");
                remoteViews.setOnClickPendingIntent(R.id.root_view, PendingIntent.getActivity(context,1004,intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                break;
            case "self_starting":
                remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.ic_recom_boost);
                // nextInt(30) + 5 gives 5 to 34, again drawn anew on each build.
                remoteViews.setTextViewText(R.id.tv_content,context.getString(R.string.self_starting_notice_dialog,new Random().nextInt(30) + 5));
                remoteViews.setTextViewText(R.id.tv_continue,context.getString(R.string.result_boost_title));
                intent = new Intent(context, BoostActivity.class);
                intent.putExtra("NotificationData", "self_starting_dialog");
                remoteViews.setOnClickPendingIntent(R.id.root_view, PendingIntent.getActivity(context,1001,intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                break;
            case "net_unsafe":
                remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.ic_recom_vpn);
                remoteViews.setTextViewText(R.id.tv_content,context.getString(R.string.vpn_notice_dialog));
                remoteViews.setTextViewText(R.id.tv_continue,context.getString(R.string.result_cpn_title));
                intent = new Intent(context, VpnActivity.class);
                intent.putExtra("NotificationData", "net_unsafe_dialog");
                remoteViews.setOnClickPendingIntent(R.id.root_view, PendingIntent.getActivity(context,1002,intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                break;
        }
        return remoteViews;
    }

    public void showNotification(String screen) {
        NotificationCompat.Builder mNotificationBuilder = null;
        // Channels exist from API 26 on. Creating a channel whose id already exists makes no
        // second channel, so repeating this on every call leaves one channel.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("notification_dialog_id", "Notification", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            mNotificationBuilder = new NotificationCompat.Builder(context, "notification_dialog_id")
                    .setSmallIcon(R.mipmap.app_icon)
                    .setWhen(System.currentTimeMillis())
                    .setCustomContentView(buildRemoteViews(screen))
                    .setChannelId(channel.getId());
        } else {
            // Below API 26 the system has no channels, and the id given to the builder plays no
            // part.
            mNotificationBuilder = new NotificationCompat.Builder(context,"notification_dialog_id")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.app_icon)
                    .setCustomContentView(buildRemoteViews(screen));
        }
        notification = mNotificationBuilder.build();
        // Because the id is fixed, each call replaces the notification this helper last posted
        // instead of adding another. onEvent cancels by the same id.
        notificationManager.notify(1002, notification);
        // Logged after notify. The analytics names differ from the screen keys, and an unknown key
        // logs nothing.
        switch (screen){
            case "low_power":
                AnalyticsTracker.getInstance().logPopShow("lowbattery");
                break;
            case "uninstall":
                AnalyticsTracker.getInstance().logPopShow("uninstall");
                break;
            case "self_starting":
                AnalyticsTracker.getInstance().logPopShow("selfstart");
                break;
            case "net_unsafe":
                AnalyticsTracker.getInstance().logPopShow("unsafeweb");
                break;
            case "more_garbage":
                AnalyticsTracker.getInstance().logPopShow("rubbish");
                break;
        }
    }

    /**
     * Receives every String posted to the default EventBus. Only "cancel" has an effect.
     */
    @Subscribe
    public void onEvent(String message){
        if (message.equals("cancel")){
            notificationManager.cancel(1002);
        }
    }

}
