// Stand-in for the VPN engine's status holder: the singleton the app reads the current state and the
// last attempt's port results from, and registers its state listeners in. VpnHelper fills it on the
// main thread.
package com.module.vpncore;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class VpnStatusManager {
    public static final class Holder {
        public static final VpnStatusManager INSTANCE = new VpnStatusManager();
    }

    public final Set<VpnStateListener> listeners = new CopyOnWriteArraySet<>();
    public VpnState currentState = VpnState.NOT_CONNECTED;
    public List<PortStatus> portStatusList = new ArrayList<>();
    public final ConnectionState connectionState = new ConnectionState();
    // Number of the latest connect() or disconnect(); results of older attempts are dropped.
    int attempt;

    private VpnStatusManager() {
    }

    public static VpnStatusManager getInstance() {
        return Holder.INSTANCE;
    }

    public final class ConnectionState {
        /** True while the tunnel is up or being set up, so a disconnect also stops a connect in progress. */
        public boolean isConnected() {
            return currentState == VpnState.CONNECTED || currentState == VpnState.CONNECTING;
        }
    }
}
