/*
 * Process-wide settings held as mutable static fields that other classes read and write directly,
 * with no locking. The values written here are the defaults until something assigns them.
 */
package app.cache2;

public final class AppConfig {

    public static boolean vpnEnabled   = true;
    public static boolean enabled       = true;
    public static boolean logEnabled    = true;
    public static boolean pingEnabled   = true;
    public static int     pingMode      = 1;
    public static String  proxyHost     = "";
    public static int     retryTimes    = 0;
    public static int     pingTimeout   = 10;
    public static int     pingInterval  = 60;
    /**
     * A comma-separated list of region codes, with three codes by default.
     */
    public static String  regionList    = "US,DE,CA";

    /**
     * cfgToken and cfgUrl start as null, unlike the string fields above, which start as "".
     */
    public static String  cfgToken;
    public static String  cfgUrl;
    public static int     cfgStatus     = 0;

    public static boolean autoConnect   = true;
    public static boolean notifyEnabled = true;

    public static String  lastServerId  = "";
    public static String  lastRegion    = "";

    public static int     versionCode   = 0;

    // Filled from the remote config (AdConfigLoader) and the location reply (ScheduleManager).
    public static int     upgradeMode   = 0;
    /**
     * upgradeTitle, marketPackage and filterCountry start as null. The boolean flags below have no
     * initializer, so they start as false.
     */
    public static String  upgradeTitle;
    public static String  marketPackage;
    public static int     adClickLimit  = 0;
    public static int     refreshMinutes = 30;
    public static int     showVpnDialog = 0;
    public static String  filterCountry;
    public static boolean firstCleanEnabled;
    public static boolean garbageTrigger1Enabled;
    public static boolean uninstallEnabled;
    public static boolean speedEnabled;
    public static boolean batteryEnabled;

    public static String  ip            = "";
    public static String  countryCode   = "";
    public static String  certUrl       = "";
    public static String  certVersion   = "";
}
