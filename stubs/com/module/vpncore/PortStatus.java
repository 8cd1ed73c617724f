// Stand-in for the VPN engine's per-port result of a connect attempt, which the app uploads to
// client/server: the port, whether it failed (isDisabled), the time the try took in ms (times) and its
// transport, "tcp" or "udp" (type).
package com.module.vpncore;

public final class PortStatus {
    public final String port;
    public final boolean isDisabled;
    public final long times;
    public final String type;

    public PortStatus(String port, boolean isDisabled, long times, String type) {
        this.port = port;
        this.isDisabled = isDisabled;
        this.times = times;
        this.type = type;
    }
}
