package app.analytics;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.renroto.secure.R;

import java.io.File;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Sizes of files and folders and their display, the date header of cached texts ("saveTime-seconds "
 * before the payload), server pings, the advertising id, and the page type of a feature title.
 */
public final class FileSizeUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FileSizeUtils() {
    }

    public static String formatSize(long size) {
        double value = size;
        int unit = 0;
        while (Math.abs(value) >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + " B" : String.format(Locale.US, "%.1f %s", value, UNITS[unit]);
    }

    public static File resolve(File parent, String child) {
        return new File(parent, child);
    }

    /** The bytes of a file, or of everything under a folder; 0 when it does not exist. */
    public static long totalSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += totalSize(child);
            }
        }
        return total;
    }

    public static long kbToBytes(int kb) {
        return kb * 1024L;
    }

    public static long mbToBytes(int mb) {
        return kbToBytes(mb) * 1024L;
    }

    public static long gbToBytes(int gb) {
        return mbToBytes(gb) * 1024L;
    }

    /** A cached text is due once its save time plus its lifetime in seconds has passed. */
    public static boolean isInvalid(byte[] data) {
        if (!hasHeader(data)) {
            return false;
        }
        String saveTime = new String(copyRange(data, 0, 13));
        String seconds = new String(copyRange(data, 14, indexOfChar(data, ' ')));
        return System.currentTimeMillis() > Long.parseLong(saveTime) + Long.parseLong(seconds) * 1000;
    }

    public static boolean hasHeader(byte[] data) {
        return data != null && data.length > 15 && data[13] == '-' && indexOfChar(data, ' ') > 14;
    }

    public static int indexOfChar(byte[] data, char c) {
        for (int i = 0; i < data.length; i++) {
            if (data[i] == c) {
                return i;
            }
        }
        return -1;
    }

    public static byte[] copyRange(byte[] data, int from, int to) {
        return Arrays.copyOfRange(data, from, to);
    }

    /** Round trip in ms to the host, or 1000 when it can't be reached; blocks, so callers run it off the main thread. */
    public static Float measurePing(String host, boolean local) {
        try {
            long start = System.nanoTime();
            if (InetAddress.getByName(host).isReachable(1000)) {
                return TimeUnit.NANOSECONDS.toMicros(System.nanoTime() - start) / 1000f;
            }
        } catch (Exception ignored) {
        }
        return 1000f;
    }

    /** The advertising id from Google Play services; "" where they are not there. Blocks: not on the main thread. */
    public static String getAdvertisingId(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            return "";
        }
    }

    public static PageType pageTypeOf(Activity activity, String title) {
        if (activity.getString(R.string.phone_boost).equals(title)) {
            return PageType.SPEEDUP;
        } else if (activity.getString(R.string.cpu_cooler).equals(title)) {
            return PageType.CPU;
        } else if (activity.getString(R.string.battery_saver).equals(title)) {
            return PageType.BATTERY;
        } else if (activity.getString(R.string.vpn).equals(title)) {
            return PageType.VPN;
        }
        return PageType.CLEAN;
    }
}
