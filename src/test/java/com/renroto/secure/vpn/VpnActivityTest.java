/*
 * Drives VpnActivity against a local ApiServer on loopback. The checks cover connecting and
 * disconnecting, the three connection modes tried in turn on failure, the checks that stop a
 * connect, changing the server through ServerActivity, back while connecting, credential loading,
 * and opening from a notification. The server records what the app uploads, such as connection
 * reports under "client/server", and tests read them back. The VPN state is spread over static
 * fields and singletons: VpsManager, VpnViewModel, VpnStatusManager, AppConfig, AdManager,
 * CredentialStore and NotificationHelper. clearVpnStatics resets them before and after every test.
 */
package com.renroto.secure.vpn;

import static app.net.manager.ScheduleManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.module.vpncore.CredentialStore;
import com.module.vpncore.VpnState;
import com.module.vpncore.VpnStatusManager;
import com.renroto.secure.AppTest;
import com.renroto.secure.R;
import com.renroto.secure.main.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ads.AdBean;
import app.ads.AdManager;
import app.boost.usage.NotificationHelper;
import app.cache2.AppConfig;
import app.net.manager.VpsManager;
import app.vpn.viewmodel.VpnViewModel;
import server.ApiServer;

/** VpnActivity with the engine stand-in, against the server replacement's servers on loopback. */
public class VpnActivityTest extends AppTest {
    private ApiServer server;
    private Context app;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        // The base URL is set before anything in the app reads it, so every request goes to this
        // test's server.
        System.setProperty("renroto.api.url", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        clearVpnStatics();
        AppConfig.filterCountry = "DE";
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        clearVpnStatics();
    }

    /**
     * Resets every static value the VPN flow touches. The NotificationHelper singleton is
     * unregistered from the default EventBus before it is dropped, so the old instance receives no
     * events posted in later tests.
     */
    private static void clearVpnStatics() {
        VpsManager.serverList = new ArrayList<>();
        VpnViewModel.isConnected = false;
        VpnStatusManager.getInstance().currentState = VpnState.NOT_CONNECTED;
        VpnStatusManager.getInstance().listeners.clear();
        AppConfig.countryCode = "";
        AppConfig.filterCountry = null;
        AdManager.loadedAds.clear();
        CredentialStore.username = null;
        if (NotificationHelper.instance != null) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(NotificationHelper.instance);
            NotificationHelper.instance = null;
        }
    }

    /** Waits for the server list the app fetches at start, then opens the VPN screen. */
    private VpnActivity open(Intent intent) throws Exception {
        // The list is fetched when the app starts, so the activity is built only once the list is
        // there. Otherwise it would open with no server to show.
        waitFor(() -> !VpsManager.serverList.isEmpty());
        return Robolectric.buildActivity(VpnActivity.class, intent).setup().get();
    }

    private VpnActivity open() throws Exception {
        return open(new Intent(app, VpnActivity.class));
    }

    private static String status(Activity a) {
        return ((TextView) a.findViewById(R.id.status_text)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Idles before the lookup so the fragment transaction that shows the dialog has committed. It
     * then taps the positive button and idles again so that button's work has run. The assertion
     * fails, naming the tag, if no dialog with that tag is shown.
     */
    private static void confirm(FragmentActivity a, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        dialog.getDialog().findViewById(R.id.positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<JsonObject> reports() {
        return server.uploads("client/server");
    }

    /**
     * Flattens a report's ports into "type:port=status," entries. For example, one TCP port 443
     * that answered with status 1 gives "tcp:443=1,".
     */
    private static String ports(JsonObject report) {
        StringBuilder out = new StringBuilder();
        for (JsonElement p : report.getAsJsonObject("currentServer").getAsJsonArray("portsInfo")) {
            JsonObject port = p.getAsJsonObject();
            out.append(port.get("type").getAsString()).append(':').append(port.get("port").getAsString())
                    .append('=').append(port.get("status").getAsInt()).append(',');
        }
        return out.toString();
    }

    @Test
    public void showsTheSelectedServerAndTheTunnelState() throws Exception {
        VpnActivity a = open();
        assertEquals("Frankfurt", ((TextView) a.findViewById(R.id.tv_selected_name)).getText().toString());
        // The flag asset, loaded by Glide in place of the layout's icon.
        ImageView flag = a.findViewById(R.id.iv_selected_icon);
        // Glide loads the flag asynchronously, so this waits until the drawable is set and no
        // longer the layout's placeholder. Drawables are compared by constant state because each
        // getDrawable call returns a new instance.
        waitFor(() -> flag.getDrawable() != null
                && flag.getDrawable().getConstantState() != a.getDrawable(R.drawable.ic_fast_server_black).getConstantState());
        assertTrue(shown(a, R.id.status_disconnect));
        assertFalse(shown(a, R.id.status_connected));
        assertEquals("Disconnected", status(a));
    }

    @Test
    public void tapConnectsReportsAndShowsTheEngineNotificationTapAgainDisconnects() throws Exception {
        VpnActivity a = open();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same server_status view both connects and disconnects.
        a.findViewById(R.id.server_status).performClick();
        waitFor(() -> shown(a, R.id.status_connected));
        assertEquals("Connected", status(a));
        assertFalse(shown(a, R.id.status_connecting) || shown(a, R.id.status_disconnect));
        // One connection report is uploaded for a connect that succeeds the first time.
        waitFor(() -> reports().size() == 1);
        JsonObject current = reports().get(0).getAsJsonObject("currentServer");
        assertEquals("de-frankfurt-1", current.get("serverAlias").getAsString());
        // The last port entry must have status 1. The flattened string is the failure message, so
        // a wrong report shows in full.
        assertTrue(ports(reports().get(0)), ports(reports().get(0)).endsWith("=1,"));
        // The engine shows the app's notification, found through ARouter at /notification/get.
        assertNotNull(shadowOf(nm).getNotification(1001));
        // A new tunnel stays up: the extra step after connecting opens the home screen.
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The status manager's shared state must agree with the screen.
        assertEquals(VpnState.CONNECTED, VpnStatusManager.getInstance().currentState);

        a.findViewById(R.id.server_status).performClick();
        waitFor(() -> shown(a, R.id.status_disconnect));
        assertEquals("Disconnected", status(a));
        // The engine's notification under id 1001 is removed once the tunnel goes down.
        assertNull(shadowOf(nm).getNotification(1001));
    }

    @Test
    public void aFailedConnectTriesTheThreeModesReportingEachThenShowsTheFailure() throws Exception {
        VpnActivity a = open();
        // The Frankfurt server is closed on the local server, so every mode fails. The port
        // strings are read first because they define what each report must list.
        server.closeServer("de-frankfurt-1");
        String oports = VpsManager.serverList.get(0).getOports();
        String tports = VpsManager.serverList.get(0).getTports();
        a.findViewById(R.id.server_status).performClick();
        // This test never reaches the home screen, since a failed connect ends on the failure
        // text.
        waitFor(() -> "Connection failed".equals(status(a)));
        assertEquals(3, reports().size());
        // OpenVPN on the UDP port of oports, IKEv2 on tports, then OpenVPN on the TCP port of oports (the
        // reports travel on their own threads, so in any order).
        List<String> tries = new ArrayList<>();
        for (JsonObject report : reports()) {
            tries.add(ports(report));
        }
        // udp is the part of oports from "udp:" to the end, and tcp is the part before the first
        // comma. For oports "tcp:443,udp:1194", that gives "tcp:443" and "udp:1194".
        String udp = oports.substring(oports.indexOf("udp:"));
        String tcp = oports.substring(0, oports.indexOf(','));
        // Each OpenVPN attempt reports its single port twice, both with status 0. remove() returns
        // true only if a matching entry was there, so both must be present, and exactly the IKEv2
        // report is left.
        assertTrue(tries.toString(), tries.remove(udp + "=0," + udp + "=0,") && tries.remove(tcp + "=0," + tcp + "=0,"));
        for (String port : tries.get(0).split(",")) {
            // Stripping the trailing "=0" leaves "type:port", which must be one of the entries in
            // tports.
            assertTrue(port, port.endsWith("=0") && tports.contains(port.substring(0, port.length() - 2)));
        }
        assertTrue(shown(a, R.id.status_disconnect));
        // No activity is started after a failed connect.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void modesWhoseProtocolTheServerLacksAreTriedWithoutAPortAndTheConnectGoesOn() throws Exception {
        VpnActivity a = open();
        // OpenVPN over UDP and IKEv2 find no UDP port; OpenVPN over TCP then connects.
        String oports = VpsManager.serverList.get(0).getOports();
        // oports is cut to its part before the first comma, which the failure test treats as the
        // TCP port. tports is set to a TCP entry only. So the two modes that need UDP have no
        // port, yet each still sends a report before TCP connects.
        VpsManager.serverList.get(0).setOports(oports.substring(0, oports.indexOf(',')));
        VpsManager.serverList.get(0).setTports("tcp:500");
        a.findViewById(R.id.server_status).performClick();
        waitFor(() -> shown(a, R.id.status_connected));
        assertEquals(3, reports().size());
    }

    @Test
    public void noNetworkNoServerAndRegionBlockStopTheConnect() throws Exception {
        server.stop();
        // The server is stopped before opening, and the activity is built directly, because open()
        // would wait for a list that never arrives. The first tap finds no server and shows
        // no_respond.
        VpnActivity a = Robolectric.buildActivity(VpnActivity.class, new Intent(app, VpnActivity.class)).setup().get();
        a.findViewById(R.id.server_status).performClick();
        assertEquals(app.getString(R.string.no_respond), ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the tap shows no_net.
        shadowOf(cm).setActiveNetworkInfo(null);
        a.findViewById(R.id.server_status).performClick();
        assertEquals(app.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());

        AppConfig.countryCode = "CN";
        // With countryCode "CN", the tap opens the "Not Permitted" dialog even though the network
        // is still unset. Confirming it closes the screen, and no connection is started.
        a.findViewById(R.id.server_status).performClick();
        assertFalse(a.isFinishing());
        confirm(a, "Not Permitted");
        assertTrue(a.isFinishing());
        assertEquals(VpnState.NOT_CONNECTED, VpnStatusManager.getInstance().currentState);
    }

    @Test
    public void changeServerRoundTripSelectsThePickAndReconnectsToIt() throws Exception {
        VpnActivity a = open();
        a.findViewById(R.id.server_status).performClick();
        waitFor(() -> shown(a, R.id.status_connected));
        // The home-screen start that follows a new connection is taken out of the queue, so later
        // reads see only this test's starts.
        shadowOf(a).getNextStartedActivity();

        a.findViewById(R.id.change_server).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The server list is opened for a result with request code 1000, and the list activity is
        // built from that same intent.
        assertEquals(1000, started.requestCode);
        ServerActivity list = Robolectric.buildActivity(ServerActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.recyclerView);
        // While connected, tapping row 2 does not return at once. The list waits for the "stop
        // vpn" confirm.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Connected: the pick waits for the confirm.
        assertFalse(list.isFinishing());
        confirm(list, "stop vpn");
        assertTrue(list.isFinishing());
        String picked = VpsManager.serverList.get(2).getAlisa_name();

        // The list's result is handed back to the VPN screen as the system would do on return.
        shadowOf(a).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VpsManager.serverList.get(2).getCity(), ((TextView) a.findViewById(R.id.tv_selected_name)).getText().toString());
        // The VPN screen first shows the new city and a disconnected state.
        assertTrue(shown(a, R.id.status_disconnect));
        // After 500 ms it connects again, and the second report names the picked server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> reports().size() == 2 && shown(a, R.id.status_connected));
        assertEquals(picked, reports().get(1).getAsJsonObject("currentServer").get("serverAlias").getAsString());
    }

    @Test
    public void backWhileConnectingAsksAndConfirmStopsAndGoesHomeWithTheStartAd() throws Exception {
        VpnActivity a = open();
        List<Activity> adShownOn = new ArrayList<>();
        // The start ad is an InterstitialAd whose show() only records the activity it was given.
        // That lets the test count how often it was shown.
        AdManager.loadedAds.put("start", new AdBean(new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                adShownOn.add(activity);
            }
        }, "int", "start-ad", 2, 30, System.currentTimeMillis()));
        // Holding the main queue keeps the engine's CONNECTED report out, so the screen stays in CONNECTING.
        synchronized (Looper.getMainLooper().getQueue()) {
            a.findViewById(R.id.server_status).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The connect tap is handled, but the CONNECTED report waits behind the held queue, so
            // the text stays at "Connecting…".
            assertEquals("Connecting…", status(a));
            a.findViewById(R.id.change_server).performClick();
            // Changing the server while connecting starts nothing.
            assertNull(shadowOf(a).getNextStartedActivityForResult());
            a.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            // Back while connecting asks first instead of finishing.
            assertFalse(a.isFinishing());
            confirm(a, "stop vpn");
        }
        // Once the queue is released, confirming the stop disconnects the tunnel. The app then
        // goes home and shows the start ad exactly once.
        waitFor(() -> shown(a, R.id.status_disconnect));
        assertEquals(VpnState.NOT_CONNECTED, VpnStatusManager.getInstance().currentState);
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, adShownOn.size());

        // With the tunnel down, a second back finishes the screen without asking.
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void initCredentialFetchesFromTheCredentialUrlOnceThenReadsThePrefs() throws Exception {
        // The first open fetches credentials from "client/credential" and stores them in the
        // "credential" preference, including the password.
        open();
        waitFor(() -> "test-user".equals(CredentialStore.username));
        assertEquals(1, server.uploads("client/credential").size());
        String saved = app.getSharedPreferences("setting_info", 0).getString("credential", "");
        assertTrue(saved, saved.contains("test-password"));

        // Clearing the username and rewriting the saved credential shows where the second open
        // reads from. It picks up "saved-user" without a second request.
        CredentialStore.username = null;
        app.getSharedPreferences("setting_info", 0).edit()
                .putString("credential", saved.replace("test-user", "saved-user")).commit();
        open();
        waitFor(() -> "saved-user".equals(CredentialStore.username));
        assertEquals(1, server.uploads("client/credential").size());
    }

    @Test
    public void openedFromANotificationCancelsItAndLogsTheEntry() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationHelper.getInstance(app);
        // A notification is posted under id 1002, which opening with "NotificationData" vpn_bar
        // must cancel.
        nm.notify(1002, new Notification.Builder(app, "test").setSmallIcon(R.drawable.ic_fast_server_black).build());
        // Earlier log lines are cleared so only events from the opens below can match.
        ShadowLog.clear();
        open(new Intent(app, VpnActivity.class).putExtra("NotificationData", "vpn_bar"));
        assertNull(shadowOf(nm).getNotification(1002));
        assertTrue(logged("open_noticealert", "vpn"));
        // Opening from the net_unsafe_dialog prompt logs a different event and value than opening
        // from the bar.
        open(new Intent(app, VpnActivity.class).putExtra("NotificationData", "net_unsafe_dialog"));
        assertTrue(logged("Popshow_openpop", "unsafeweb"));
    }

    /**
     * Matches an analytics log line whose message starts with the event name and a space, and
     * which contains "=" followed by the value.
     */
    private static boolean logged(String event, String value) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(l -> l.msg.startsWith(event + " ") && l.msg.contains("=" + value));
    }
}
