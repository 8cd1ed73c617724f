/*
 * Robolectric tests of AdManager's loading and showing. config feeds an ad config reply to
 * AdConfigLoader and makes a bare Activity to load into. load asks AdManager for a placement and
 * then idles the main looper for a second. Each test then reads AdManager.loadedAds, the
 * placements posted as String events on the default EventBus (collected in posted), shown dialogs,
 * started activities and the "setting_info" preferences.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.renroto.secure.AppTest;
import com.renroto.secure.R;
import com.renroto.secure.ad.NavActivity;
import com.renroto.secure.main.HomeActivity;
import com.renroto.secure.main.StartActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


public class AdManagerTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every String event from the default EventBus in the order posted; the tests treat each
     * one as a placement whose ad finished loading.
     */
    private final List<String> posted = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // Registering here routes each posted String to onPlace for the rest of the test.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onPlace(String place) {
        posted.add(place);
    }

    /**
     * weight and size stay strings in the JSON, which lets a test send values that are not
     * numbers.
     */
    private static String source(String id, String weight, String type, String size) {
        return "{\"adPlaceID\":\"" + id + "\",\"weight\":\"" + weight + "\",\"type\":\"" + type + "\",\"size\":\"" + size + "\"}";
    }

    private static String place(String position, String... sources) {
        // Every placement built here carries adSwitch 1, with its sources placed in adSource in
        // the order given.
        return "{\"position\":\"" + position + "\",\"adSwitch\":1,\"adSource\":[" + String.join(",", sources) + "]}";
    }

    /** Feeds a config reply through AdConfigLoader, as the app's config pull does (after its first turn). */
    private void config(String extra, String... places) {
        activity = Robolectric.setupActivity(Activity.class);
        // extra is inserted as-is before adCfgsJson, so it must be empty or end with a comma, as
        // in "\"adLimit\":2,".
        new AdConfigLoader().onSuccess("{\"status\":1," + extra + "\"adCfgsJson\":[" + String.join(",", places) + "]}");
    }

    private void load(String place) {
        AdManager.loadNextAd(place, activity, true);
        // One second of idle time lets work queued on the main looper run before the test reads
        // the results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theStartScreenLoadsTheAdsAndLeavesBeforeItsTimer() {
        // With the first-start flag already false, StartActivity runs its normal start rather than
        // the consent screen. Three seconds of idle time are enough for all four placements to be
        // posted and for HomeActivity to open.
        app.getSharedPreferences("setting_info", 0).edit().putBoolean("app_first_start_key", false).commit();
        Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(posted.containsAll(List.of("start", "home", "finish", "recommend")));
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadNextAdMovesPastAFailedSourceAndPostsThePlacement() {
        // Sorted by weight: the blank MAX unit (no fill) is tried first, then the AdMob one.
        config("", place("start", source("unit-b", "2", "int", "30"), source("", "4", "fb_int", "30")));
        load("start");
        AdBean bean = AdManager.loadedAds.get("start");
        assertEquals("int", bean.type);
        assertEquals("unit-b", bean.id);
        // Only one post is made for the placement, after the working source has loaded.
        assertEquals(List.of("start"), posted);
    }

    @Test
    public void theChainStopsAfterTheLastSourceAndAnAdIsKeptForAnHour() {
        // An empty list keeps the placement's sources and the positions after it are still read.
        config("", place("start"), place("finish", source("", "3", "fb_int", "30"), source(" ", "1", "int", "30")),
                place("home", source("unit-h", "3", "nav", "30")));
        assertEquals(2, AdManager.startSources.size());
        load("finish");
        // Both finish sources have blank ids, so nothing is stored, the index stops at 1 (the last
        // of the two sources), and nothing is posted.
        assertNull(AdManager.loadedAds.get("finish"));
        assertEquals(1, AdManager.INSTANCE.getFinishIndex());
        assertTrue(posted.isEmpty());

        load("home");
        AdBean fresh = AdManager.loadedAds.get("home");
        // A second load while the stored ad is fresh keeps the same AdBean.
        load("home");
        assertSame(fresh, AdManager.loadedAds.get("home"));
        // Backdating the stored ad by 3,600,000 ms, one hour, makes the next load fetch a new ad.
        AdManager.loadedAds.put("home", new AdBean(fresh.ad, "nav", "unit-h", 3, 30, System.currentTimeMillis() - 3600000L));
        load("home");
        assertNotSame(fresh.ad, AdManager.loadedAds.get("home").ad);
    }

    @Test
    public void aLoadedAdWhoseSourceHasNoNumericWeightOrSizeIsStoredWithZeros() {
        config("", place("start", source("unit-s", "x", "int", "x")), place("finish", source("unit-f", "x", "fb_int", "x")),
                place("home", source("unit-h", "x", "nav", "x")));
        for (String place : new String[]{"start", "finish", "home"}) {
            load(place);
            // The placement name is the failure message, so a failing run shows which placement
            // lost its numbers.
            assertEquals(place, Integer.valueOf(0), AdManager.loadedAds.get(place).weight);
            assertEquals(place, Integer.valueOf(0), AdManager.loadedAds.get(place).closeSize);
        }
        // Posts follow load order across all three source types.
        assertEquals(List.of("start", "finish", "home"), posted);
    }

    @Test
    public void showAdShowsTheInterstitialAndLoadsTheNext() {
        config("", place("start", source("unit-s", "1", "int", "30")), place("finish", source("unit-f", "1", "fb_int", "30")));
        for (String place : new String[]{"start", "finish"}) {
            load(place);
            AdBean shown = AdManager.loadedAds.get(place);
            // Interstitial sources return no view; the ad shows as a dialog, and once it is
            // dismissed a new AdBean replaces the one that was shown.
            assertNull(AdManager.showAd(place, activity));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNotSame(shown, AdManager.loadedAds.get(place));
            assertNotNull(AdManager.loadedAds.get(place));
        }
    }

    @Test
    public void aFullScreenNativeOpensNavActivityWhichClosesOnItsButton() {
        config("", place("finish", source("unit-n", "3", "nav", "40")));
        load("finish");
        // A nav source on finish also returns no view; showAd starts NavActivity, which the test
        // then builds from that same Intent.
        assertNull(AdManager.showAd("finish", activity));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NavActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<NavActivity> controller = Robolectric.buildActivity(NavActivity.class, intent).setup();
        NavActivity nav = controller.get();
        FrameLayout container = nav.findViewById(R.id.fl_ad_container);
        NativeAdView adView = (NativeAdView) container.getChildAt(0);
        assertEquals("Placeholder ad", ((TextView) adView.findViewById(R.id.ad_headline)).getText().toString());
        // The expected close size is the source's 40 in dp, rounded to pixels: at density 2, 40*2
        // + 0.5 = 80.5 gives 80.
        int expected = (int) (40 * nav.getResources().getDisplayMetrics().density + 0.5f);
        assertEquals(expected, adView.findViewById(R.id.iv_ad_close).getLayoutParams().width);
        adView.findViewById(R.id.iv_ad_close).performClick();
        assertTrue(nav.isFinishing());
        controller.pause().stop().destroy();
        // No NativeAdView may be left as a sticky EventBus event once NavActivity is destroyed.
        assertNull(EventBus.getDefault().getStickyEvent(NativeAdView.class));
    }

    @Test
    public void theHomeNativeFillsHomesAdSlot() {
        config("", place("home", source("unit-h", "3", "nav", "30")));
        load("home");
        // The home ad is loaded before HomeActivity starts, so the activity finds it during setup.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FrameLayout slot = home.findViewById(R.id.adView);
        NativeAdView adView = (NativeAdView) slot.getChildAt(0);
        assertEquals("Placeholder ad", ((TextView) adView.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Open", ((TextView) adView.findViewById(R.id.ad_call_to_action)).getText().toString());
    }

    @Test
    public void nativeClicksAreCountedAndTheDayLimitStopsNatives() {
        config("\"adLimit\":2,", place("home", source("unit-h", "3", "nav", "30")));
        for (int click = 1; click <= 2; click++) {
            load("home");
            NativeAdView adView = AdManager.showAd("home", activity);
            // Each call-to-action click raises ad_click_times_key and stamps
            // ad_last_click_time_key.
            adView.findViewById(R.id.ad_call_to_action).performClick();
        }
        SharedPreferences sp = app.getSharedPreferences("setting_info", 0);
        assertEquals(2, sp.getInt("ad_click_times_key", 0));
        assertTrue(System.currentTimeMillis() - sp.getLong("ad_last_click_time_key", 0L) < 60000L);
        load("home");
        // After two clicks with an adLimit of 2, showAd returns no native.
        assertNull(AdManager.showAd("home", activity));

        // Yesterday's clicks neither block nor add to today's count.
        sp.edit().putLong("ad_last_click_time_key", System.currentTimeMillis() - 86400000L - 1000L).commit();
        // The last click is now one day and one second old, so showing works again and the next
        // click restarts the count at 1 instead of 3.
        NativeAdView adView = AdManager.showAd("home", activity);
        adView.findViewById(R.id.ad_call_to_action).performClick();
        assertEquals(1, sp.getInt("ad_click_times_key", 0));
    }
}
