// Stand-in for the VPN engine's connection states. The order matters: app/vpn/viewmodel/VpnStatusObserver
// switches on the ordinals (0 connected, 1 connecting, 2 failed, 4 not connected). DISCONNECTING keeps
// ordinal 3 and is never reported by this stand-in.
package com.module.vpncore;

public enum VpnState {
    CONNECTED,
    CONNECTING,
    CONNECT_FAIL,
    DISCONNECTING,
    NOT_CONNECTED
}
