// Stand-in for the VPN engine's server entry: where VpnHelper.connect tries to connect. The port is a
// string, as the app takes it from the server list. The three-argument form is the app's IKEv2 entry,
// which runs over UDP; its timeout is the 10 s the app passes to the other form.
package com.module.vpncore;

public final class ServerConfig {
    public final String alias;
    public final String host;
    public final String port;
    public final boolean udp;
    /** Connect timeout in seconds. */
    public final int timeout;

    public ServerConfig(String alias, String host, String port, boolean udp, int timeout) {
        this.alias = alias;
        this.host = host;
        this.port = port;
        this.udp = udp;
        this.timeout = timeout;
    }

    public ServerConfig(String alias, String host, String port) {
        this(alias, host, port, true, 10);
    }
}
