/*
 * Runs against a local ApiServer while the app's schedule starts its three children: the config
 * loop, the VPS list loop and the location request. It checks what the app sends and what it
 * stores in AppConfig, AdManager and VpsManager. It also checks what it reads back from the cache
 * once the server stops. Time moves through the main looper, and waitFor polls with real sleeps
 * because replies arrive off the main thread. The static server list is emptied before and after
 * each test so that no list carries over.
 */
package app.net.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.renroto.secure.AppTest;
import com.renroto.secure.net.model.Globalmodel.AdSource;
import com.renroto.secure.net.model.VpsModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.AdConfigLoader;
import app.ads.AdManager;
import app.cache2.AppConfig;
import server.ApiServer;

/** ScheduleManager's three children, started by App, against the server replacement. */
public class ScheduleManagerTest extends AppTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Starts the local server and sets a system property to its base URL before the statics
        // are reset.
        server = ApiServer.start();
        System.setProperty("renroto.api.url", server.baseUrl());
        resetAppStatics();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        resetAppStatics();
    }

    private static void resetAppStatics() {
        VpsManager.serverList = new ArrayList<>();
    }

    @Test
    public void configInfoFillsAppConfigAndAdSourcesAndIsCachedForWhenTheServerIsDown() throws Exception {
        // Waits for the first config reply. Its start ad source is the first sign that the reply
        // was applied.
        waitFor(() -> "test-max-interstitial-start".equals(first(AdManager.startSources)));
        // The first configInfo upload must carry country, version, SDK, id and package fields.
        JsonObject request = server.uploads("configInfo").get(0);
        for (String key : new String[]{"country", "ver", "sdk", "aid", "pkg"}) {
            assertTrue(key, request.has(key));
        }
        assertEquals("com.renroto.secure", request.get("pkg").getAsString());
        assertEquals("A new version is available. Update now for the latest fixes.", AppConfig.upgradeTitle);
        assertEquals(30, AppConfig.refreshMinutes);
        assertEquals("ca-app-pub-3940256099942544/2247696110", first(AdManager.homeSources));

        // The loop waits pullSpacing (30 min) before it asks again; then, with the server down, the cached copy.
        idleFor(Duration.ofMinutes(29));
        // After 29 minutes, still within the 30-minute spacing, no second request has been sent.
        assertEquals(1, server.uploads("configInfo").size());
        server.stop();
        // Blanks both values so that only a reload from the cache can bring them back to the
        // server's values.
        AppConfig.upgradeTitle = null;
        AppConfig.refreshMinutes = 7;
        idleFor(Duration.ofMinutes(1));
        waitFor(() -> AppConfig.upgradeTitle != null);
        assertEquals(30, AppConfig.refreshMinutes);
        assertEquals("test-max-interstitial-start", first(AdManager.startSources));

        // A reply without pullSpacing keeps the interval: a 0 would let the loop run without a pause.
        new AdConfigLoader().onSuccess("{\"status\":1,\"adCfgsJson\":[]}");
        assertEquals(30, AppConfig.refreshMinutes);
    }

    @Test
    public void vpslistIsPingedNarrowedToOnePerCityWithTheBestPriorityServerAndCached() throws Exception {
        // With the country filter on DE, the loop sends pings and then keeps the list.
        AppConfig.filterCountry = "DE";
        waitFor(() -> !VpsManager.serverList.isEmpty() && !server.uploads("client/ping").isEmpty());
        List<VpsModel.Server> list = VpsManager.serverList;
        HashSet<String> cities = new HashSet<>();
        for (VpsModel.Server s : list) {
            // add returns false on a repeated city, so each kept server has a different city and
            // names the failing one.
            assertTrue(s.getCity(), cities.add(s.getCity()));
            assertTrue(s.getPing() != null && s.getPing() < 1000);
        }
        assertEquals(5, list.size());
        assertEquals("de-frankfurt-1", list.get(0).getAlisa_name());
        assertTrue(list.get(0).getSelected());
        assertFalse(list.get(1).getSelected());
        assertEquals(server.baseUrl() + "client/credential", AppConfig.certUrl);
        assertEquals("1", AppConfig.certVersion);
        // The ping upload reports 6 servers, but only 5 are kept, one per city.
        assertEquals(6, server.uploads("client/ping").get(0).getAsJsonArray("serversStatus").size());

        // Next tick with the server down: the cached list.
        server.stop();
        // Empties the list so that only the cached copy can fill it again. Each poll moves the
        // looper on by a minute to reach the loop's next tick.
        VpsManager.serverList = new ArrayList<>();
        waitFor(Duration.ofMinutes(1), () -> !VpsManager.serverList.isEmpty());
        assertEquals(5, VpsManager.serverList.size());
        assertEquals("de-frankfurt-1", VpsManager.serverList.get(0).getAlisa_name());
    }

    @Test
    public void locationSetsIpAndCountryCode() throws Exception {
        // The location reply gives Japan as the country, and the local server's address becomes
        // the IP.
        server.setDefaultCountry("JP");
        waitFor(() -> "JP".equals(AppConfig.countryCode));
        assertEquals("127.0.0.1", AppConfig.ip);
    }

    @Test
    public void withTheServerDownTheLoopsGoOnAndTheAdSourcesStayTheBuiltInOnesUncrossed() throws Exception {
        server.stop();
        ShadowLog.clear();
        // Clears the logs first, so that each loop's failed run is counted from one.
        waitFor(() -> count("VPSCfg") == 1 && count("GlobleCfg") == 1);
        assertSeeded();
        // The failed location request has not cancelled the two loops: each ticks again.
        waitFor(Duration.ofMinutes(1), () -> count("VPSCfg") >= 2 && count("GlobleCfg") >= 2);
        assertSeeded();
    }

    /**
     * The four ad source lists must still match the ones AdManager seeded, since no config arrived
     * to replace them.
     */
    private static void assertSeeded() {
        assertEquals(AdManager.INSTANCE.getInitialStartSources(), AdManager.startSources);
        assertEquals(AdManager.INSTANCE.getInitialFinishSources(), AdManager.finishSources);
        assertEquals(AdManager.INSTANCE.getHomeNavSources(), AdManager.homeSources);
        assertEquals(AdManager.INSTANCE.getRecommendNavSources(), AdManager.recommendSources);
    }

    /**
     * Counts the FirebaseAnalytics log lines for one event name. The trailing space stops one name
     * from matching a longer one that starts with it.
     */
    private static long count(String event) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(l -> l.msg.startsWith(event + " ")).count();
    }

    /**
     * Returns the ad place id of the first source, or null when the list is empty.
     */
    private static String first(List<AdSource> sources) {
        return sources.isEmpty() ? null : sources.get(0).getAdPlaceID();
    }

    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * With a zero step, each poll runs only the looper tasks that are already due, without moving
     * its clock.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(Duration.ZERO, condition);
    }

    /** Runs the main looper, moving its clock on by step each time, until condition holds (10 s at most). */
    static void waitFor(Duration step, BooleanSupplier condition) throws InterruptedException {
        // Runs at most 200 rounds of 50 ms real sleep, which is about 10 s. Each round also moves
        // the looper clock by step. With a one-minute step, that is up to 200 minutes of looper
        // time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(50);
        }
        // A final idle runs what the last round posted before the condition is checked once more
        // and must hold.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in 10 s", condition.getAsBoolean());
    }
}
