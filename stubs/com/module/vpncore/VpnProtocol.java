// Stand-in for the VPN engine's protocols; the app passes their names to VpnHelper.setProtocol.
package com.module.vpncore;

public enum VpnProtocol {
    OpenVPN,
    IKEV2
}
