// Stand-in for the VPN engine's IKEv2 credential store: it keeps the account and certificate the app
// hands it. Nothing here tunnels, so nothing reads them back.
package com.module.vpncore;

public final class CredentialStore {
    public static String username;
    public static String password;
    public static String remoteId;
    private static String strongswan;

    private CredentialStore() {
    }

    public static void setStrongswan(String certificate) {
        strongswan = certificate;
    }
}
