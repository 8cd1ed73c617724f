package app.ads;

import android.app.Application;
import android.content.Context;

import app.settings.SettingsStore;
import app.cache2.AppConfig;
import app.net.manager.NetManager;

import com.renroto.secure.net.model.Globalmodel.AdCfgsJson;
import com.renroto.secure.net.model.Globalmodel.AdSource;
import com.renroto.secure.net.model.Globalmodel.GlobalConfig;

import e.i.b.d.g;

import java.util.Collections;
import java.util.List;

import u.w.c.j;

/**
 * Copies the global config response into AppConfig and AdManager, and disposes pending network
 * requests after both success and error.
 */
public final class AdConfigLoader implements NetManager.Callback {
    @Override
    public void onSuccess(String body) {
        z.a.a.d.a("全局配置数据" + body, new Object[0]);
        try {
            // An exception from here on is logged and stops the remaining assignments; fields
            // already set keep their new values.
            GlobalConfig rootConfig = (GlobalConfig) new e.h.e.j().b(body, GlobalConfig.class);
            j.d(rootConfig, "rootConfig");
            AppConfig.versionCode = rootConfig.getAppVerLimit();
            AppConfig.upgradeTitle = rootConfig.getText();
            AppConfig.marketPackage = rootConfig.getJumpPkgName();
            AppConfig.upgradeMode = rootConfig.getMandatoryUpdate();
            // A trigger is on only for exactly 1; any other number turns it off.
            AppConfig.garbageTrigger1Enabled = rootConfig.getGarbageTrigger1() == 1;
            AppConfig.uninstallEnabled = rootConfig.getGarbageTrigger2() == 1;
            AppConfig.speedEnabled = rootConfig.getSpeedUpTrigger() == 1;
            AppConfig.batteryEnabled = rootConfig.getPowerSaveTrigger() == 1;
            AppConfig.adClickLimit = rootConfig.getAdLimit();
            AppConfig.refreshMinutes = rootConfig.getPullSpacing();


            final SettingsStore settings;
            int startTime;
            String priorityCountry;
            Boolean extraAdSwitch;
            Boolean cleanGuidance;

            settings = SettingsStore.getInstance((Context) g.K().a.a().a(u.w.c.v_2.a(Application.class), null, null));
            j.d(settings, "SPUtils.getInstance(get<Application>())");

            // A start-page time of 0 falls back to 12.
            if (rootConfig.getStartPageTime() == 0) {
                startTime = 12;
            } else {
                startTime = rootConfig.getStartPageTime();
            }
            settings.preferences.edit().putInt("launcher_anim_start_time", startTime).apply();
            AppConfig.showVpnDialog = rootConfig.getVpGuidance();
            priorityCountry = rootConfig.getPriorityCountry();
            // A null optional field keeps the previous AppConfig value.
            if (priorityCountry != null) {
                j.e(priorityCountry, "<set-?>");
                AppConfig.filterCountry = priorityCountry;
            }
            extraAdSwitch = rootConfig.getExtraAdSwitch();
            if (extraAdSwitch != null) {
                AppConfig.enabled = extraAdSwitch;
            }
            cleanGuidance = rootConfig.getCleanGuidance();
            if (cleanGuidance != null) {
                AppConfig.firstCleanEnabled = cleanGuidance;
            }
            List<AdCfgsJson> adConfigs = rootConfig.getAdCfgsJson();

            j.c(adConfigs);
            for (AdCfgsJson item : adConfigs) {
                j.d(item, "item");
                String position = item.getPosition();
                // Items with no position or an unknown position are skipped and leave AdManager
                // untouched.
                if (position == null) {
                    continue;
                }
                List mutableList;
                AdSourceComparator comparator;
                // An empty source list for a known position ends the whole update
                switch (position) {
                    case "home": {
                        AdManager adManager = AdManager.instance;
                        // The switch is set before the empty check, so an empty list still updates
                        // it. The return leaves onSuccess, which skips the later items and
                        // clearing the pending subscriptions.
                        AdManager.homeEnabled = item.getAdSwitch() == 1;
                        if (item.getAdSource().isEmpty()) {
                            return;
                        }
                        // Clearing before addAll replaces the list, so repeated responses do not
                        // pile up sources.
                        AdManager.homeSources.clear();
                        List list = AdManager.homeSources;
                        List<AdSource> adSource = item.getAdSource();
                        j.d(adSource, "item.adSource");
                        list.addAll(adSource);
                        mutableList = AdManager.homeSources;
                        comparator = AdSourceComparator.byHome;
                        break;
                    }
                    case "finish": {
                        AdManager adManager = AdManager.instance;
                        AdManager.finishEnabled = item.getAdSwitch() == 1;
                        if (item.getAdSource().isEmpty()) {
                            return;
                        }
                        AdManager.finishSources.clear();
                        List list = AdManager.finishSources;
                        List<AdSource> adSource = item.getAdSource();
                        j.d(adSource, "item.adSource");
                        list.addAll(adSource);
                        mutableList = AdManager.finishSources;
                        comparator = AdSourceComparator.byFinish;
                        break;
                    }
                    case "recommend": {
                        AdManager adManager = AdManager.instance;
                        AdManager.recommendEnabled = item.getAdSwitch() == 1;
                        if (item.getAdSource().isEmpty()) {
                            return;
                        }
                        AdManager.recommendSources.clear();
                        List list = AdManager.recommendSources;
                        List<AdSource> adSource = item.getAdSource();
                        j.d(adSource, "item.adSource");
                        list.addAll(adSource);
                        mutableList = AdManager.recommendSources;
                        comparator = AdSourceComparator.byRecommend;
                        break;
                    }
                    case "start": {
                        AdManager adManager = AdManager.instance;
                        AdManager.startEnabled = item.getAdSwitch() == 1;
                        if (item.getAdSource().isEmpty()) {
                            return;
                        }
                        AdManager.startSources.clear();
                        List list = AdManager.startSources;
                        List<AdSource> adSource = item.getAdSource();
                        j.d(adSource, "item.adSource");
                        list.addAll(adSource);
                        mutableList = AdManager.startSources;
                        comparator = AdSourceComparator.byStart;
                        break;
                    }
                    default:
                        continue;
                }
                // Sorted in place by weight, so the heaviest source for the position comes first.
                Collections.sort(mutableList, comparator);
            }
        } catch (Exception ex) {
            z.a.a.d.b(e.e.a.a.a.u("error---").append(ex.getMessage()).toString(), new Object[0]);
        }
        // Clear the pending network subscriptions
        r.a.y.a disposables = NetManager.pending;
        if (!disposables.b) {
            r.a.b0.i.j<r.a.y.b> resources;
            synchronized (disposables) {
                // Checked again under the lock, because the flag may change between the first
                // check and taking the lock.
                if (disposables.b) {
                    return;
                }
                resources = disposables.a;
                // Detaching the set inside the lock lets it be handled outside the lock, and only
                // by this caller.
                disposables.a = null;
            }
            disposables.d(resources);
        }
    }

    @Override
    public void onError(String msg) {
        z.a.a.d.b(e.e.a.a.a.k("error---", msg), new Object[0]);
        // Clear the pending network subscriptions
        r.a.y.a disposables = NetManager.pending;
        // Follows the same steps as the cleanup at the end of onSuccess.
        if (!disposables.b) {
            r.a.b0.i.j<r.a.y.b> resources;
            synchronized (disposables) {
                if (disposables.b) {
                    return;
                }
                resources = disposables.a;
                disposables.a = null;
            }
            disposables.d(resources);
        }
    }
}
