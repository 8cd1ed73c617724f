// Stand-in for the VPN engine's OpenVPN profile store: it keeps the profile text the app hands it.
package com.module.vpncore;

public final class OpenVpnStore {
    private static String profile;

    private OpenVpnStore() {
    }

    public static void save(String ovpn) {
        profile = ovpn;
    }
}
