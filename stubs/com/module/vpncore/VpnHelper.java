// Stand-in for the VPN engine's VpnHelper. It does not tunnel: connect() reports CONNECTING, then, off the
// main thread, tries a TCP connection to each ServerConfig's host and port in turn, records a PortStatus
// for each try, and reports CONNECTED on the first that answers, else CONNECT_FAIL. disconnect() reports
// NOT_CONNECTED. States reach VpnStatusManager's listeners on the main thread. While connected it shows
// the app's notification, which it takes from ARouter at /notification/get (NotificationInterface); with
// no such route it shows none. ARouter must have been initialised (ARouter.init) before a state change.
package com.module.vpncore;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class VpnHelper {
    private static final String NOTIFICATION_PATH = "/notification/get";

    private final Context context;
    private String protocol;
    private List<ServerConfig> serverConfigs = new ArrayList<>();

    public VpnHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setServerConfigs(List<ServerConfig> serverConfigs) {
        this.serverConfigs = new ArrayList<>(serverConfigs);
    }

    /** Called on the main thread, as disconnect(). */
    public void connect() {
        int attempt = ++VpnStatusManager.getInstance().attempt;
        List<ServerConfig> configs = serverConfigs;
        report(attempt, VpnState.CONNECTING, new ArrayList<>());
        new Thread(() -> {
            List<PortStatus> ports = new ArrayList<>();
            VpnState result = VpnState.CONNECT_FAIL;
            for (ServerConfig config : configs) {
                long start = System.currentTimeMillis();
                boolean answered = answers(config);
                ports.add(new PortStatus(config.port, !answered, System.currentTimeMillis() - start,
                        config.udp ? "udp" : "tcp"));
                if (answered) {
                    result = VpnState.CONNECTED;
                    break;
                }
            }
            report(attempt, result, ports);
        }, "vpn-connect-" + protocol).start();
    }

    public void disconnect() {
        report(++VpnStatusManager.getInstance().attempt, VpnState.NOT_CONNECTED, null);
    }

    private static boolean answers(ServerConfig config) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(config.host, Integer.parseInt(config.port)), config.timeout * 1000);
            // On loopback a connect to a free port can land on itself (TCP self-connect): no server answered.
            return socket.getLocalPort() != socket.getPort();
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    private void report(int attempt, VpnState state, List<PortStatus> ports) {
        new Handler(Looper.getMainLooper()).post(() -> {
            VpnStatusManager manager = VpnStatusManager.getInstance();
            if (attempt != manager.attempt) {
                return;
            }
            boolean wasConnected = manager.currentState == VpnState.CONNECTED;
            if (ports != null) {
                manager.portStatusList = ports;
            }
            manager.currentState = state;
            if (state == VpnState.CONNECTED) {
                showNotification(true);
            } else if (wasConnected) {
                showNotification(false);
            }
            for (VpnStateListener listener : manager.listeners) {
                listener.onVpnStateChanged(state);
            }
        });
    }

    private void showNotification(boolean show) {
        NotificationInterface notification =
                (NotificationInterface) ARouter.getInstance().build(NOTIFICATION_PATH).navigation();
        if (notification == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (show) {
            manager.notify(notification.getId(), notification.getNotification());
        } else {
            manager.cancel(notification.getId());
        }
    }
}
