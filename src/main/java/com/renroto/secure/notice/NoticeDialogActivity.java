/*
 * Fills one prompt from the key in the NoticeDialogActivity extra. Each known key sets the icon,
 * text and button label, logs that the prompt was shown, and builds the Intent for its screen. The
 * two click handlers are attached only after the switch, and both finish the prompt; a missing or
 * unknown key finishes at once and attaches neither.
 */
package com.renroto.secure.notice;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroto.secure.R;
import com.renroto.secure.boost.BatteryActivity;
import com.renroto.secure.boost.BoostActivity;
import com.renroto.secure.clean.ui.CleanActivity;
import com.renroto.secure.vpn.VpnActivity;

import java.util.Random;

import app.analytics.AnalyticsTracker;
import app.di.BaseActivity;
import app.settings.SettingsStore;

/**
 * The prompt shown over other apps when overlays are allowed, in place of NotificationHelper's
 * notification: the same icon, text and button for the key in extra "NoticeDialogActivity". The
 * button opens the same screen with the same "NotificationData"; the close icon only finishes.
 */
public final class NoticeDialogActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_dialog;
    }

    @Override
    public void setupViews() {
        String screen = getIntent().getStringExtra("NoticeDialogActivity");
        ImageView icon = findViewById(R.id.iv_icon);
        TextView content = findViewById(R.id.tv_content);
        TextView button = findViewById(R.id.tv_continue);
        // Final so the button's anonymous listener can use it; every case that does not return
        // assigns it exactly once.
        final Intent intent;
        // A switch on a null String would throw, so null becomes the empty string, which falls
        // through to default.
        switch (screen == null ? "" : screen) {
            case "low_power":
                icon.setImageResource(R.drawable.ic_recom_battery);
                content.setText(getString(R.string.battery_notice_dialog));
                button.setText(getString(R.string.result_boost_title));
                intent = new Intent(this, BatteryActivity.class).putExtra("NotificationData", "low_power_dialog");
                // Each show is logged under its own name every time setupViews runs, before the
                // user picks anything.
                AnalyticsTracker.getInstance().logPopShow("lowbattery");
                break;
            case "more_garbage": {
                icon.setImageResource(R.drawable.ic_recom_clean);
                // Days since the last clean, counted as NotificationHelper counts them.
                long now = System.currentTimeMillis();
                long last = SettingsStore.getInstance(this).getGarbageFinished();
                long time = Math.abs(now - last);
                // Shows 1 when the last clean was under a day ago or none was ever recorded (0);
                // otherwise it shows whole days, rounded down, so 3.5 days ago gives 3. Math.abs
                // keeps a clock set back from giving a negative count.
                int days = time < 24 * 60 * 60 * 1000 || last == 0 ? 1 : (int) (time / (24 * 60 * 60 * 1000));
                content.setText(getString(R.string.garbage_notice_dialog, days));
                button.setText(getString(R.string.result_clean_title));
                intent = new Intent(this, CleanActivity.class).putExtra("NotificationData", "more_garbage_dialog");
                AnalyticsTracker.getInstance().logPopShow("rubbish");
                break;
            }
            case "uninstall":
                icon.setImageResource(R.drawable.ic_recom_clean);
                // nextInt(90) plus 10 gives a number from 10 to 99.
                content.setText(getString(R.string.uninstall_notice_dialog, new Random().nextInt(100 - 10) + 10));
                button.setText(getString(R.string.result_clean_title));
                intent = new Intent(this, CleanActivity.class).putExtra("NotificationData", "uninstall_dialog");
                AnalyticsTracker.getInstance().logPopShow("uninstall");
                break;
            case "self_starting":
                icon.setImageResource(R.drawable.ic_recom_boost);
                // nextInt(30) plus 5 gives a number from 5 to 34.
                content.setText(getString(R.string.self_starting_notice_dialog, new Random().nextInt(30) + 5));
                button.setText(getString(R.string.result_boost_title));
                intent = new Intent(this, BoostActivity.class).putExtra("NotificationData", "self_starting_dialog");
                AnalyticsTracker.getInstance().logPopShow("selfstart");
                break;
            case "net_unsafe":
                icon.setImageResource(R.drawable.ic_recom_vpn);
                content.setText(getString(R.string.vpn_notice_dialog));
                button.setText(getString(R.string.result_cpn_title));
                intent = new Intent(this, VpnActivity.class).putExtra("NotificationData", "net_unsafe_dialog");
                AnalyticsTracker.getInstance().logPopShow("unsafeweb");
                // Shown once: NetUnsafeTask sets the same flag when it posts the notification instead.
                SettingsStore settings = SettingsStore.getInstance(this);
                settings.editor.putBoolean("net_unsafe_dialog_key", true);
                settings.editor.apply();
                break;
            default:
                // Returning here skips the listeners, so a bad key never leaves a prompt on
                // screen.
                finish();
                return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The prompt finishes after starting the screen, so it is not left behind in the
                // back stack.
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing starts no screen.
                finish();
            }
        });
    }
}
