/*
 * Checks ServerActivity against a local ApiServer whose base URL is passed through the
 * "renroto.api.url" system property. The activity must list the fetched servers with a fastest
 * entry first, fetch again when no list is held and when refresh is tapped, and return a tapped
 * server at once while disconnected. VpsManager.serverList, VpnViewModel.isConnected and
 * AppConfig.filterCountry are static and shared. They are reset before and after each test, and
 * the setup waits for the list the app fetches at start.
 */
package com.renroto.secure.vpn;

import static app.net.manager.ScheduleManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renroto.secure.AppTest;
import com.renroto.secure.R;
import com.renroto.secure.net.model.VpsModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.cache2.AppConfig;
import app.net.manager.VpsManager;
import app.vpn.viewmodel.VpnViewModel;
import server.ApiServer;

/** ServerActivity against the server replacement's list. */
public class ServerActivityTest extends AppTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        // The property is set right after the server starts, before the app reads the base URL for
        // its fetch.
        System.setProperty("renroto.api.url", server.baseUrl());
        VpsManager.serverList = new ArrayList<>();
        VpnViewModel.isConnected = false;
        // The country filter is set to "DE", and the rows below expect Frankfurt as the fastest
        // server.
        AppConfig.filterCountry = "DE";
        // The list the app fetches at start.
        waitFor(() -> !VpsManager.serverList.isEmpty());
    }

    @After
    public void stopServer() throws Exception {
        // The static list and filter are cleared so the next test does not see this test's
        // servers.
        server.stop();
        VpsManager.serverList = new ArrayList<>();
        AppConfig.filterCountry = null;
    }

    /**
     * Returns the name text of the row at the given position. It throws NullPointerException if
     * that row has not been laid out.
     */
    private static String row(RecyclerView rows, int position) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_selected_name))
                .getText().toString();
    }

    @Test
    public void listsOneServerPerCityFetchingWhenNoneAreHeldAndRefreshesFromTheMenu() throws Exception {
        // The list fetched during setup is dropped, so the activity has to fetch its own. That is
        // the second "vpslist" upload after the one made at start.
        VpsManager.serverList = new ArrayList<>();
        ServerActivity a = Robolectric.buildActivity(ServerActivity.class).setup().get();
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        // Waiting for five adapter items and more than one laid-out child makes sure the rows can
        // be read by position.
        waitFor(() -> rows.getAdapter().getItemCount() == 5 && rows.getChildCount() > 1);
        assertEquals(2, server.uploads("vpslist").size());
        // Row 0 is the fastest entry labelled with its city, and the other rows show the city of
        // the list entry at the same index.
        assertEquals("Fastest server-Frankfurt", row(rows, 0));
        assertEquals(VpsManager.serverList.get(1).getCity(), row(rows, 1));

        a.findViewById(R.id.menu_toolbar_refresh).performClick();
        // The refresh menu item makes a third "vpslist" request.
        waitFor(() -> server.uploads("vpslist").size() == 3);
    }

    @Test
    public void aRowTapWhileDisconnectedPicksTheServerAtOnce() throws Exception {
        ServerActivity a = Robolectric.buildActivity(ServerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        // While disconnected, a tap on row 3 picks that server without asking.
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(a.isFinishing());
        // The activity finishes with result code 1000 and returns the picked server as the
        // serializable "data" extra.
        assertEquals(1000, shadowOf(a).getResultCode());
        VpsModel.Server picked = (VpsModel.Server) shadowOf(a).getResultIntent().getSerializableExtra("data");
        assertEquals(VpsManager.serverList.get(3).getAlisa_name(), picked.getAlisa_name());
        List<Boolean> selected = new ArrayList<>();
        for (VpsModel.Server s : VpsManager.serverList) {
            selected.add(s.getSelected());
        }
        // Only the tapped entry, index 3, is marked selected, and every other flag is cleared.
        assertEquals(List.of(false, false, false, true, false), selected);
    }
}
