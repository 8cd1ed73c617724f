// Stand-in for the VPN engine's state listener: registered in VpnStatusManager.listeners and called on
// the main thread with each new state.
package com.module.vpncore;

public interface VpnStateListener {
    void onVpnStateChanged(VpnState state);
}
