/*
 * Drives Home's toolbar, drawer menu and start-up VPN dialog, and checks what each one shows,
 * starts or logs. Every Home is built through startHome and recorded in a list, so that the @After
 * method can pause, stop and destroy each one. Started activities are read from the application
 * shadow, where each read consumes one intent. That makes the order of the clicks and the checks
 * matter.
 */
package app.boost.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.renroto.secure.AppTest;
import com.renroto.secure.R;
import com.renroto.secure.main.HomeActivity;
import com.renroto.secure.setting.PermissionsActivity;
import com.renroto.secure.setting.SettingActivity;
import com.renroto.secure.vpn.VpnActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.cache2.AppConfig;
import app.dialog.RateDialog;
import app.dialog.VpDialog;

public class HomeMenusTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every Home started in the current test, including tests that start more than one.
     */
    private final List<ActivityController<HomeActivity>> started = new ArrayList<>();

    @After
    public void destroyHomes() {
        for (ActivityController<HomeActivity> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper
     * afterwards runs whatever Home posted while starting, such as the dialogs checked later.
     */
    private HomeActivity startHome() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Depth-first search that returns the first view of the given type under parent, or null. The
     * toolbar's own buttons have no ids, so they are found this way.
     */
    private static <T extends View> T child(ViewGroup parent, Class<T> type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (type.isInstance(view)) {
                return type.cast(view);
            }
            if (view instanceof ViewGroup && child((ViewGroup) view, type) != null) {
                return child((ViewGroup) view, type);
            }
        }
        return null;
    }

    @Test
    public void drawerOpensAndItsItemsAct() {
        // Makes a mail app resolve the feedback intent so that the feedback item has an activity
        // to start.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@app.example"));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        HomeActivity home = startHome();
        // The first ImageButton inside the toolbar is the one that opens the drawer.
        child((Toolbar) home.findViewById(R.id.toolbar), ImageButton.class).performClick();
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        // the slide runs on frames that Robolectric does not draw: let its time pass, then take one step
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(home.findViewById(R.id.navigationView)));

        Menu menu = ((NavigationView) home.findViewById(R.id.navigationView)).getMenu();
        // Clears earlier log lines so that the count at the end covers only the four menu clicks
        // below.
        ShadowLog.clear();
        menu.performIdentifierAction(R.id.menu_id_rate, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        // Dismisses the rate dialog so that it does not stay showing while the later items act.
        ShadowDialog.getLatestDialog().dismiss();
        menu.performIdentifierAction(R.id.menu_id_feedback, 0);
        assertEquals("mailto:feedback@app.example", shadowOf(app).getNextStartedActivity().getDataString());
        menu.performIdentifierAction(R.id.menu_id_update, 0);
        // With the version settings left at their defaults, the update item reports that the app
        // is already up to date.
        assertEquals(app.getString(R.string.latest_version), ShadowToast.getTextOfLatestToast());
        menu.performIdentifierAction(R.id.menu_id_setting, 0);
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Each of the four items logs one "Home_click_Menu " event under the FirebaseAnalytics
        // tag.
        assertEquals(4, ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(log -> log.msg.startsWith("Home_click_Menu ")).count());
    }

    @Test
    public void updateItemShowsTheDialogAboveVersionLimit() {
        // With this version code, the update item opens the "Upgrade" fragment instead of showing
        // the toast from the drawer test.
        AppConfig.versionCode = 20;
        // shown by Home a moment ago, so Home's own start leaves it out
        app.getSharedPreferences("setting_info", 0).edit()
                .putLong("force_update_dialog_show_key", System.currentTimeMillis()).commit();
        HomeActivity home = startHome();
        // Confirms that Home's own start showed no automatic upgrade dialog. Otherwise the
        // fragment found below could have come from the start-up instead of the menu item.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("Auto Upgrade"));
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.menu_id_update, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("Upgrade") != null);
    }

    @Test
    public void rightMenuOpensPermissions() {
        HomeActivity home = startHome();
        // The toolbar's first action menu item is the right-hand menu.
        child((Toolbar) home.findViewById(R.id.toolbar), ActionMenuItemView.class).performClick();
        assertEquals(PermissionsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vpnGuidanceContinuesToVpnOrCloses() {
        // Makes Home's start show the VPN guidance dialog. The flag stays set, so the second Home
        // below shows the dialog too.
        AppConfig.showVpnDialog = 1;
        startHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VpDialog);
        dialog.findViewById(R.id.btn_continue).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(VpnActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        startHome();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        // The VpnActivity intent was already consumed at the earlier check, so null here means
        // that the close button started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
