/*
 * Opens the rate dialog from Home's drawer and checks what each rating leads to. Four or five
 * stars open the market page, or show a toast when nothing can handle it. Three or fewer open a
 * mail intent. The close button only dismisses. Each rating acts 500 ms after the tap, and rate()
 * checks that the dialog is still showing at 499 ms.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.android.material.navigation.NavigationView;
import com.renroto.secure.AppTest;
import com.renroto.secure.R;
import com.renroto.secure.base.view.KRatingBar;
import com.renroto.secure.main.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class RateDialogTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> home;

    @After
    public void destroyHome() {
        home.pause().stop().destroy();
    }

    /** Opens the rate dialog from Home's drawer. */
    private RateDialog openRateDialog() {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((NavigationView) home.get().findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.menu_id_rate, 0);
        // Lets the dialog finish showing before it is fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return (RateDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the given star (1 to 5) and waits the dialog's 500 ms. */
    private static void rate(RateDialog dialog, int star) {
        KRatingBar bar = dialog.findViewById(R.id.ratingBar);
        // Aims at the centre of the chosen star, taking the bar as five equal slots. For example,
        // with a width of 500, star 4 gives 500 × 3.5 / 5 = 350.
        float x = bar.getWidth() * (star - 0.5f) / 5;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time count as a tap, at a y of 1 inside the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertTrue(dialog.isShowing());
        // The last millisecond reaches the 500 ms mark, when the dialog acts on the rating.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    }

    @Test
    public void aboveThreeStarsOpensTheMarketPage() {
        RateDialog dialog = openRateDialog();
        rate(dialog, 4);
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void threeStarsOrFewerOpensMail() {
        // Makes a mail app resolve the feedback intent so that a low rating has an activity to
        // start.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@app.example"));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        RateDialog dialog = openRateDialog();
        rate(dialog, 3);
        assertEquals("mailto:feedback@app.example", shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noMarketShowsAToast() {
        // Makes startActivity fail for intents that no installed activity resolves, so the market
        // intent cannot start and the dialog shows the toast.
        shadowOf(app).checkActivities(true);
        RateDialog dialog = openRateDialog();
        rate(dialog, 5);
        assertEquals(app.getString(R.string.not_install_google_play), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closeDismisses() {
        RateDialog dialog = openRateDialog();
        dialog.findViewById(R.id.iv_close_dialog).performClick();
        assertFalse(dialog.isShowing());
        // Nothing was started, so the close button neither rates nor sends mail.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
