/*
 * Lists apps for the boost screens as name and icon pairs. With usage access and a non-empty usage
 * list, it turns each used package into an entry; otherwise it walks all installed packages,
 * capped at 30 entries. Both paths skip system apps, updated system apps and this app, and both
 * return whatever was gathered before any failure.
 */
package app.boost.anim;

import android.app.usage.UsageStats;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import app.settings.PermissionUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class RunningApp {
    /**
     * Two entries are equal when both name and icon are equal by Intrinsics.areEqual, which
     * accepts nulls.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof RunningApp) {
                RunningApp runningApp = (RunningApp) other;
                if (Intrinsics.areEqual(this.appName, runningApp.appName) && Intrinsics.areEqual(this.icon, runningApp.icon)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String appName = this.appName;
        // The result is 31 times the name hash plus the icon hash, with 0 for a null field; for
        // example, a name hash of 2 and an icon hash of 5 give 67.
        int hashCode = (appName != null ? appName.hashCode() : 0) * 31;
        Drawable drawable = this.icon;
        return hashCode + (drawable != null ? drawable.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("RunningApp(name=");
        sb.append(this.appName);
        sb.append(", icon=");
        sb.append(this.icon);
        sb.append(")");
        return sb.toString();
    }

    public RunningApp(String appName, Drawable icon) {
        // Both arguments must be non-null, but the public fields can be reassigned later, and
        // equals and hashCode still tolerate null in them.
        Intrinsics.checkNotNullParameter(appName, "name");
        Intrinsics.checkNotNullParameter(icon, "icon");
        this.appName = appName;
        this.icon = icon;
    }

    public static final List<RunningApp> getRunningApps(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ArrayList<RunningApp> list = new ArrayList<>();
        // Usage stats are tried only when usage access is granted; without it, the
        // installed-package path below runs.
        if (PermissionUtils.hasUsageAccess(context)) {
            List<UsageStats> usageStats = PermissionUtils.getUsageStats(context);
            // Only an empty stats list falls through to the installed-package path; any other
            // result is handled here and returned.
            if (usageStats == null || usageStats.size() != 0) {
                // A package uninstalled since its use is skipped. Any other failure ends this loop,
                // but the entries already gathered are still returned.
                try {
                    List<UsageStats> stats = PermissionUtils.getUsageStats(context);
                    Intrinsics.checkNotNull(stats);
                    // Each stats entry can add one app, with no cap on the count, unlike the
                    // fallback.
                    for (UsageStats item : stats) {
                        ApplicationInfo info;
                        try {
                            // Flag 128 is PackageManager.GET_META_DATA; only the flags, label and
                            // icon are read from the result.
                            info = context.getPackageManager().getApplicationInfo(item.getPackageName(), 128);
                        } catch (PackageManager.NameNotFoundException e) {
                            continue;
                        }
                        Intrinsics.checkNotNullExpressionValue(info, "context.packageManager.g\u2026                        )");
                        // Skip system apps and this app itself
                        if (((info.flags & 1) != 0 || (info.flags & 128) != 0) || Intrinsics.areEqual(info.packageName, context.getPackageName()))
                            continue;

                        // The label loaded through the package manager is used as the displayed
                        // name.
                        String name = info.loadLabel(context.getPackageManager()).toString();
                        Drawable icon = context.getPackageManager().getApplicationIcon(item.getPackageName());
                        Intrinsics.checkNotNullExpressionValue(icon, "context.packageManager.g\u2026ionIcon(item.packageName)");
                        list.add(new RunningApp(name, icon));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return list;
            }
        }
        // Without usable usage stats, fall back to the installed packages
        try {
            List<String> packageNames = getInstalledPackageNames(context);
            for (String packageName : packageNames) {
                // A package removed since the list was read throws NameNotFoundException here, and
                // the outer catch turns that into an early return of the entries gathered so far.
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 128);
                Intrinsics.checkNotNullExpressionValue(info, "context.packageManager.g\u2026                        )");
                if (((info.flags & 1) != 0 || (info.flags & 128) != 0) || Intrinsics.areEqual(info.packageName, context.getPackageName()))
                    continue;

                // Checked after filtering and before adding, so at most 30 entries are returned;
                // the 31st qualifying package ends the loop.
                if (list.size() >= 30) {
                    break;
                }
                String name = info.loadLabel(context.getPackageManager()).toString();
                Drawable icon = context.getPackageManager().getApplicationIcon(packageName);
                Intrinsics.checkNotNullExpressionValue(icon, "context.packageManager.getApplicationIcon(item)");
                list.add(new RunningApp(name, icon));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return list;
    }

    public static final List<String> getInstalledPackageNames(Context context) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // Flag 0 asks only for basic package info; a failure leaves the list empty or partly
            // filled, but never null.
            List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
            Intrinsics.checkNotNullExpressionValue(installedPackages, "context.packageManager.getInstalledPackages(0)");
            for (PackageInfo packageInfo : installedPackages) {
                String packageName = packageInfo.packageName;
                Intrinsics.checkNotNullExpressionValue(packageName, "item.packageName");
                list.add(packageName);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return list;
    }

    public String appName;
    public Drawable icon;
}
