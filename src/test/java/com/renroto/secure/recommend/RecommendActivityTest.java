/*
 * Opens RecommendActivity with a function title and a result text, then checks what it shows: the
 * toolbar title, the result line, the big card, and a list that starts with an ad row and
 * continues with feature cards. It also checks where each tap leads. Which features count as
 * already run is set through timestamps in the "setting_info" preferences. Ads are loaded through
 * AdManager before the screen opens, and one test switches the exit ad on and off through
 * AdConfigLoader.
 */
package com.renroto.secure.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.renroto.secure.AppTest;
import com.renroto.secure.R;
import com.renroto.secure.boost.BoostActivity;
import com.renroto.secure.boost.CpuActivity;
import com.renroto.secure.main.HomeActivity;
import com.renroto.secure.vpn.VpnActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import app.ads.AdBean;
import app.ads.AdConfigLoader;
import app.ads.AdManager;

// A phone's height, so that the list shows the ad row and the cards under it.
@Config(qualifiers = "w360dp-h800dp")
public class RecommendActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The title goes in as the localized string of the given resource and the data as free text.
     * The main looper is idled so that posted work, such as the list layout, has run before the
     * activity is returned.
     */
    private RecommendActivity open(int title, String data) {
        Intent intent = new Intent(app, RecommendActivity.class)
                .putExtra("function_type", app.getString(title)).putExtra("function_data", data);
        RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Loads a placement's ad from the app's built-in sources, as the start screen does. */
    private void loadAd(String place) {
        // A plain Activity serves as the context for the load. Idling for one second runs the
        // main-looper callbacks that fall due within that time.
        AdManager.loadNextAd(place, Robolectric.setupActivity(Activity.class), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void finishedNow(String key) {
        // Writes the current time under the key. commit() writes synchronously, so the activity
        // sees the value when it opens.
        app.getSharedPreferences("setting_info", 0).edit().putLong(key, System.currentTimeMillis()).commit();
    }

    private String nextStarted() {
        // Returns the class name of the next started activity, and throws NullPointerException if
        // none was started.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheResultTheBigCardTheAdRowAndTheFeatureCards() {
        loadAd("recommend");
        // The data "12.5 MB" comes back as "12.5 MB of junk cleaned" in the result line.
        RecommendActivity activity = open(R.string.clean, "12.5 MB");
        assertEquals("Junk Clean", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals("12.5 MB of junk cleaned", ((TextView) activity.findViewById(R.id.tv_result)).getText().toString());
        assertEquals("Phone Boost", ((TextView) activity.findViewById(R.id.tv_big_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_recommend);
        // The list has four positions: the ad row at 0, the CPU card at 1, and the VPN card at 3.
        // With no feature yet marked as run, the big card above the list offers Phone Boost.
        assertEquals(4, list.getAdapter().getItemCount());
        FrameLayout adRow = list.getChildAt(0).findViewById(R.id.ad_container);
        // The loaded native ad is placed into the row's container as a NativeAdView.
        assertTrue(adRow.getChildAt(0) instanceof NativeAdView);
        // Bound again in another holder, as after a scroll, the ad row moves there.
        RecyclerView.ViewHolder other = list.getAdapter().createViewHolder(list, 1);
        // View type 1 is the one the ad holder is created with here. Binding position 0 into this
        // fresh holder must move the same ad view into its container.
        list.getAdapter().bindViewHolder(other, 0);
        assertTrue(((FrameLayout) other.itemView.findViewById(R.id.ad_container)).getChildAt(0) instanceof NativeAdView);
        assertEquals(app.getString(R.string.recommend_content_cpu),
                ((TextView) list.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("VPN", activity.recommendItems.get(3).title);
    }

    @Test
    public void aCardButtonOpensItsFeatureLogsAndFinishes() {
        loadAd("recommend");
        RecommendActivity activity = open(R.string.clean, "12.5 MB");
        RecyclerView list = activity.findViewById(R.id.rv_recommend);
        // Position 1 is the CPU card, so its button must start CpuActivity.
        list.getChildAt(1).findViewById(R.id.btn_jump).performClick();
        assertEquals(CpuActivity.class.getName(), nextStarted());
        // Analytics events are read back from the log tag: each message starts with the event name
        // and carries its parameters as key=value pairs.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(l -> l.msg.startsWith("Successpage_click") && l.msg.contains("pagename=cleaning")
                        && l.msg.contains("whichpage=CPU")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBigCardOpensTheFirstResultFeature() {
        // No ad is loaded here, and with no feature run the big card opens BoostActivity.
        RecommendActivity activity = open(R.string.clean, "12.5 MB");
        activity.findViewById(R.id.ll_big_card).performClick();
        assertEquals(BoostActivity.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());

        // Every feature run: the big card offers the VPN and the screen stays.
        finishedNow("boost_finished_key");
        finishedNow("cpu_finished_key");
        finishedNow("battery_finished_key");
        activity = open(R.string.clean, "12.5 MB");
        activity.findViewById(R.id.ll_big_card).performClick();
        assertEquals(VpnActivity.class.getName(), nextStarted());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backShowsTheOptimizedShareAndItsButtonsRoute() {
        // Only boost is marked as run, so the first feature not yet run is CPU.
        finishedNow("boost_finished_key");
        RecommendActivity activity = open(R.string.clean, "12.5 MB");
        activity.onBackPressed();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_optimized);
        assertTrue(text.getText().toString().startsWith("Your phone has been optimized by 50%."));
        Spanned spanned = (Spanned) text.getText();
        // The first foreground-colour span in the dialog text must cover exactly the "50%" part.
        ForegroundColorSpan span = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)[0];
        assertEquals("50%", spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString());
        // "Optimize more" opens the big card's feature, the first one not yet run.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue).performClick();
        assertEquals(CpuActivity.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());
        // "Exit" goes home: theExitShowsTheStartAdOnlyWhileTheConfigSwitchIsOn.
    }

    @Test
    public void theExitShowsTheStartAdOnlyWhileTheConfigSwitchIsOn() {
        // Runs once with the config switch off and once with it on. The JSON carries status 1, the
        // extraAdSwitch value and an empty adCfgsJson list.
        for (boolean on : new boolean[]{false, true}) {
            new AdConfigLoader().onSuccess("{\"status\":1,\"extraAdSwitch\":" + on + ",\"adCfgsJson\":[]}");
            loadAd("start");
            // The loaded start ad is captured by reference, so the last assertion can tell whether
            // it was used and replaced.
            AdBean startAd = AdManager.loadedAds.get("start");
            // This opens from the phone-boost title with data "7", and back brings up the exit
            // dialog whose abandon button goes home.
            open(R.string.phone_boost, "7").onBackPressed();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_abandon).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(HomeActivity.class.getName(), nextStarted());
            // With the switch off, the latest dialog is no longer showing. With it on, a dialog is
            // still showing after the looper idles.
            assertEquals(on, ShadowDialog.getLatestDialog().isShowing());
            // The identity check passes only when the map now holds a different start ad, or none,
            // than the one captured before exit.
            assertEquals(on, startAd != AdManager.loadedAds.get("start"));
        }
    }
}
