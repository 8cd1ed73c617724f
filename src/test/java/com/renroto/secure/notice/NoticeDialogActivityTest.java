/*
 * Runs through five prompt keys. For each one it posts the notification through
 * NotificationHelper, inflates and taps its remote view, then opens NoticeDialogActivity with the
 * same key. It checks that the dialog shows the same icon, text and button as the notification,
 * and that both start the same activity with the same "NotificationData" extra. It ends by
 * checking that the close button finishes the dialog without starting anything.
 */
package com.renroto.secure.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroto.secure.AppTest;
import com.renroto.secure.R;
import com.renroto.secure.boost.BatteryActivity;
import com.renroto.secure.boost.BoostActivity;
import com.renroto.secure.clean.ui.CleanActivity;
import com.renroto.secure.vpn.VpnActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.boost.usage.NotificationHelper;

public class NoticeDialogActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Icon, text (numbers left out: two prompts draw a random one) and button of a prompt view. */
    private static String looks(View view) {
        // The icon is compared by the resource id its drawable was created from. Digit runs in the
        // text become "#", so "12 MB" and "340 MB" both read "# MB".
        return shadowOf(((ImageView) view.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId() + " "
                + ((TextView) view.findViewById(R.id.tv_content)).getText().toString().replaceAll("\\d+", "#") + " "
                + ((TextView) view.findViewById(R.id.tv_continue)).getText();
    }

    @Test
    public void dialogMirrorsTheNotificationOfItsKeyAndOpensTheSameTarget() {
        // Each row holds the prompt key, the activity both taps must start, and the
        // "NotificationData" extra that activity must receive.
        Object[][] prompts = {{"low_power", BatteryActivity.class, "low_power_dialog"},
                {"more_garbage", CleanActivity.class, "more_garbage_dialog"},
                {"uninstall", CleanActivity.class, "uninstall_dialog"},
                {"self_starting", BoostActivity.class, "self_starting_dialog"},
                {"net_unsafe", VpnActivity.class, "net_unsafe_dialog"}};
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        for (Object[] prompt : prompts) {
            NotificationHelper.getInstance(app).showNotification((String) prompt[0]);
            // Every prompt is read from id 1002, so each new prompt replaces the one before. The
            // RemoteViews are applied into a FrameLayout parent to get real views that can be
            // clicked.
            View notification = shadowOf(manager).getNotification(1002).contentView.apply(app, new FrameLayout(app));
            notification.findViewById(R.id.root_view).performClick();
            // getNextStartedActivity removes the intent from the queue, so the next call returns
            // the one started by the dialog.
            Intent fromNotification = shadowOf(app).getNextStartedActivity();

            // setup() takes the activity through create, start and resume, so its views are bound
            // before they are compared.
            Activity dialog = Robolectric.buildActivity(NoticeDialogActivity.class,
                    new Intent(app, NoticeDialogActivity.class).putExtra("NoticeDialogActivity", (String) prompt[0])).setup().get();
            assertEquals(looks(notification), looks(dialog.getWindow().getDecorView()));
            dialog.findViewById(R.id.tv_continue).performClick();
            Intent fromDialog = shadowOf(app).getNextStartedActivity();
            for (Intent target : new Intent[]{fromNotification, fromDialog}) {
                assertEquals(((Class<?>) prompt[1]).getName(), target.getComponent().getClassName());
                assertEquals(prompt[2], target.getStringExtra("NotificationData"));
            }
            // Tapping continue must also close the dialog.
            assertTrue(dialog.isFinishing());
        }

        Activity dialog = Robolectric.buildActivity(NoticeDialogActivity.class,
                new Intent(app, NoticeDialogActivity.class).putExtra("NoticeDialogActivity", "low_power")).setup().get();
        dialog.findViewById(R.id.iv_close).performClick();
        assertTrue(dialog.isFinishing());
        // A null here means the close button started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
