/*
 * Static helpers for the cleaning scans. estimateSize turns elapsed time into a byte count through
 * interpolate. installedApps lists an ApplicationInfo for each app on the device, falling back to
 * launcher activities when the package list is empty.
 */
package app.clean.garbage2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.analytics.FileSizeUtils;
import app.util.CoroutineUtils;
import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.LongRange;
import kotlin.ranges.RangesKt;

public final class DurationUtils {
    // Maps a duration in milliseconds to a size in bytes, interpolated within the size range of its band of hours.
    public static final long estimateSize(long durationMillis) {
        // Integer division truncates, so 5 h 59 min gives 5 and falls in the first band.
        long hours = durationMillis / 1000 / 60 / 60;
        IntRange hourRange;
        LongRange sizeRange;
        if (hours < 6) {
            hourRange = RangesKt.until(0, 6);
            sizeRange = new LongRange(FileSizeUtils.kbToBytes(200), FileSizeUtils.kbToBytes(900));
        } else if (hours < 24) {
            hourRange = RangesKt.until(6, 24);
            sizeRange = new LongRange(FileSizeUtils.mbToBytes(100), FileSizeUtils.mbToBytes(500));
        } else if (hours < 48) {
            hourRange = RangesKt.until(24, 48);
            float kb = 1024;
            // 1024 × 0.5 × 1024 × 1024 is 536,870,912 bytes, the lower bound of the 24–48 hour
            // band.
            long halfGb = CoroutineUtils.roundToLong(1024L * 0.5F * kb * kb);
            sizeRange = new LongRange(halfGb, FileSizeUtils.gbToBytes(2));
        } else {
            // From 48 hours up the result is random instead of interpolated: a long from
            // gbToBytes(2) inclusive up to gbToBytes(3) exclusive.
            return Random.Default.nextLong(FileSizeUtils.gbToBytes(2), FileSizeUtils.gbToBytes(3));
        }
        return interpolate(hourRange, sizeRange, hours);
    }

    // Linearly maps hours from the bounds of hourRange onto the bounds of sizeRange.
    public static final long interpolate(IntRange hourRange, LongRange sizeRange, long hours) {
        long first = sizeRange.getFirst();
        double span = sizeRange.getLast() - first;
        int last = hourRange.getLast();
        int start = hourRange.getFirst();
        // until makes each band's last hour one below its end, so 6..23 maps hour 6 to the low
        // size and hour 23 to the high one. At 12 h the result is 400 MB / 17 × 6 + 100 MB ≈ 241
        // MB in FileSizeUtils megabytes.
        return (long) (span / (last - start) * (hours - start) + first);
    }

    public static final List<ApplicationInfo> installedApps(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // 8192 is the platform flag that also includes packages uninstalled but kept with
            // data.
            List<PackageInfo> installedPackages = packageManager.getInstalledPackages(8192);
            if (!installedPackages.isEmpty()) {
                ArrayList<ApplicationInfo> fromPackages = new ArrayList<>(CoroutineUtils.collectionSizeOrDefault(installedPackages, 10));
                Iterator<PackageInfo> it = installedPackages.iterator();
                while (it.hasNext()) {
                    // If a package disappears between the two calls, getApplicationInfo throws
                    // NameNotFoundException, which the catch passes on.
                    fromPackages.add(packageManager.getApplicationInfo(it.next().packageName, 8192));
                }
                return fromPackages;
            }
            // Fallback when no packages are listed: apps come from activities answering
            // MAIN/LAUNCHER, so an app with several launcher activities appears once per activity.
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            Iterable<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
            ArrayList<ApplicationInfo> fromLauncher = new ArrayList<>(CoroutineUtils.collectionSizeOrDefault(queryIntentActivities, 10));
            for (ResolveInfo resolveInfo : queryIntentActivities) {
                fromLauncher.add(packageManager.getApplicationInfo(resolveInfo.activityInfo.packageName, 8192));
            }
            return fromLauncher;
        } catch (Throwable thrown) {
            // Any failure, checked ones included, reaches the caller unwrapped. The throw here is
            // never reached because rethrow always throws.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
