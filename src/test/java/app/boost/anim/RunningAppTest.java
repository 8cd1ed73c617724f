/*
 * Checks which apps RunningApp.getRunningApps reports on a fake device with 34 installed packages.
 * Without usage access, or with access but no usage stats, it falls back to installed packages,
 * capped at 30. Once stats exist, it reports only the packages that were used. System apps,
 * updated system apps and the app's own package are left out in every case. Each phase reuses the
 * packages installed at the start, and the phases run in order.
 */
package app.boost.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;

import com.renroto.secure.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class RunningAppTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers a package with the shadow package manager. Its label equals its name, so the
     * appName values the tests compare are the package names. The blue icon is given so that
     * loading each app's icon has something to return.
     */
    private void install(String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.nonLocalizedLabel = name;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(name, new ColorDrawable(Color.BLUE));
    }

    /**
     * Collects the apps' names into a sorted set, so comparisons ignore order and a failure
     * message lists the names alphabetically.
     */
    private static Set<String> names(List<RunningApp> apps) {
        Set<String> names = new TreeSet<>();
        for (RunningApp runningApp : apps) {
            names.add(runningApp.appName);
        }
        return names;
    }

    @Test
    public void usedPackagesWithUsageAccessElseAtMostThirtyInstalledOnesLessSystemAppsAndSelf() {
        // Installs 32 ordinary packages, app10 to app41, which is two more than the cap of 30.
        for (int i = 0; i < 32; i++) {
            install("com.example.app" + (10 + i), 0);
        }
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        install("com.example.updated", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);

        // no usage access: installed packages, capped at 30
        List<RunningApp> apps = RunningApp.getRunningApps(app);
        assertEquals(30, apps.size());
        // The message is the name set itself, so a failure shows what came back. Every name must
        // start with "com.example.app", which rules out the system, updated-system and own
        // packages.
        assertTrue(names(apps).toString(), names(apps).stream().allMatch(name -> name.startsWith("com.example.app")));

        // usage access but no stats yet: the same fallback
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertEquals(30, RunningApp.getRunningApps(app).size());

        // usage access and stats: the used packages only
        long now = System.currentTimeMillis();
        // Gives one hour of use to two ordinary packages, one system package and the app itself.
        // Only the two ordinary ones should survive the filtering.
        for (String used : new String[]{"com.example.app12", "com.example.app40", "com.example.system", app.getPackageName()}) {
            shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                    ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(used)
                            .setFirstTimeStamp(now - 3_600_000).setLastTimeStamp(now).build());
        }
        // app40 is reported even though it may lie beyond the 30 cap of the fallback list, so this
        // path does not apply the cap.
        assertEquals(Set.of("com.example.app12", "com.example.app40"), names(RunningApp.getRunningApps(app)));
    }
}
