/*
 * Handles the result of the cached global-config request. onSuccess parses the JSON body into
 * GlobalConfig and copies its values into the static AppConfig, into the SettingsStore
 * preferences, and into the per-position source lists and switches on AdManager. Each position's
 * list is replaced and then sorted with the matching AdSourceComparator, so the highest weight
 * ends up first. An exception while parsing or copying is logged and stops the remaining updates,
 * but assignments made before it stay in place. onSuccess and onError both end by clearing
 * CacheStore.disposables.
 */
package app.ads;

import android.app.Application;
import android.content.Context;

import app.settings.SettingsStore;
import app.cache2.AppConfig;
import app.net.manager.CacheStore;
import app.util.CoroutineUtils;

import com.renroto.secure.net.model.Globalmodel.AdCfgsJson;
import com.renroto.secure.net.model.Globalmodel.AdSource;
import com.renroto.secure.net.model.Globalmodel.GlobalConfig;

import java.util.Collections;
import java.util.List;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import timber.log.Timber;

public final class AdConfigLoader implements CacheStore.CacheCallback {
    @Override
    public void onSuccess(String body) {
        Timber.d("全局配置数据" + body, new Object[0]);
        try {
            // Gson returns null for a null or empty body; the not-null check then throws, and the
            // catch below only logs it, so nothing is updated.
            GlobalConfig rootConfig = new Gson().fromJson(body, GlobalConfig.class);
            Intrinsics.checkNotNullExpressionValue(rootConfig, "rootConfig");
            AppConfig.versionCode = rootConfig.getAppVerLimit();
            AppConfig.upgradeTitle = rootConfig.getText();
            AppConfig.marketPackage = rootConfig.getJumpPkgName();
            AppConfig.upgradeMode = rootConfig.getMandatoryUpdate();
            // Each trigger flag is on only when the server value is exactly 1; 0, 2 or any other
            // number turns it off.
            AppConfig.garbageTrigger1Enabled = rootConfig.getGarbageTrigger1() == 1;
            AppConfig.uninstallEnabled = rootConfig.getGarbageTrigger2() == 1;
            AppConfig.speedEnabled = rootConfig.getSpeedUpTrigger() == 1;
            AppConfig.batteryEnabled = rootConfig.getPowerSaveTrigger() == 1;
            AppConfig.adClickLimit = rootConfig.getAdLimit();
            // A pull spacing of 0 (or none) keeps the interval, so the config loop never runs without a pause.
            if (rootConfig.getPullSpacing() != 0) {
                AppConfig.refreshMinutes = rootConfig.getPullSpacing();
            }


            final SettingsStore settings;
            int startTime;
            String priorityCountry;
            Boolean extraAdSwitch;
            Boolean cleanGuidance;

            // The SettingsStore singleton is fetched with the Application resolved from Koin;
            // getInstance uses that context only on its first call.
            settings = SettingsStore.getInstance((Context) CoroutineUtils.koin().get(Reflection.getOrCreateKotlinClass(Application.class), null, null));
            Intrinsics.checkNotNullExpressionValue(settings, "SPUtils.getInstance(get<Application>())");

            // A start page time of 0 falls back to 12; any other value, negatives included, is
            // stored unchanged.
            if (rootConfig.getStartPageTime() == 0) {
                startTime = 12;
            } else {
                startTime = rootConfig.getStartPageTime();
            }
            // apply updates the in-memory preferences at once and writes to disk later, so a read
            // right after this sees the new value.
            settings.preferences.edit().putInt("launcher_anim_start_time", startTime).apply();
            AppConfig.showVpnDialog = rootConfig.getVpGuidance();
            priorityCountry = rootConfig.getPriorityCountry();
            // The nullable fields below overwrite AppConfig only when present, so a missing key
            // keeps the previous value; an empty priority country string still overwrites it.
            if (priorityCountry != null) {
                Intrinsics.checkNotNullParameter(priorityCountry, "<set-?>");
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

            // A missing adCfgsJson list throws here, and the catch logs it after the AppConfig and
            // settings writes above have already been applied.
            Intrinsics.checkNotNull(adConfigs);
            // An item with a null or unknown position is skipped. If two items share a position,
            // the later non-empty one's sources win, because each match clears the list first.
            for (AdCfgsJson item : adConfigs) {
                Intrinsics.checkNotNullExpressionValue(item, "item");
                String position = item.getPosition();
                if (position == null) {
                    continue;
                }
                List mutableList;
                AdSourceComparator comparator;
                // An empty source list for a known position keeps its old sources and moves on
                switch (position) {
                    case "home": {
                        // The switch is set before the empty check, so an empty list still updates
                        // it; the later items are still read.
                        AdManager.homeEnabled = item.getAdSwitch() == 1;
                        if (item.getAdSource().isEmpty()) {
                            continue;
                        }
                        AdManager.homeSources.clear();
                        List list = AdManager.homeSources;
                        List<AdSource> adSource = item.getAdSource();
                        Intrinsics.checkNotNullExpressionValue(adSource, "item.adSource");
                        list.addAll(adSource);
                        mutableList = AdManager.homeSources;
                        comparator = AdSourceComparator.byHome;
                        break;
                    }
                    case "finish": {
                        AdManager.finishEnabled = item.getAdSwitch() == 1;
                        if (item.getAdSource().isEmpty()) {
                            continue;
                        }
                        AdManager.finishSources.clear();
                        List list = AdManager.finishSources;
                        List<AdSource> adSource = item.getAdSource();
                        Intrinsics.checkNotNullExpressionValue(adSource, "item.adSource");
                        list.addAll(adSource);
                        mutableList = AdManager.finishSources;
                        comparator = AdSourceComparator.byFinish;
                        break;
                    }
                    case "recommend": {
                        AdManager.recommendEnabled = item.getAdSwitch() == 1;
                        if (item.getAdSource().isEmpty()) {
                            continue;
                        }
                        AdManager.recommendSources.clear();
                        List list = AdManager.recommendSources;
                        List<AdSource> adSource = item.getAdSource();
                        Intrinsics.checkNotNullExpressionValue(adSource, "item.adSource");
                        list.addAll(adSource);
                        mutableList = AdManager.recommendSources;
                        comparator = AdSourceComparator.byRecommend;
                        break;
                    }
                    case "start": {
                        AdManager.startEnabled = item.getAdSwitch() == 1;
                        if (item.getAdSource().isEmpty()) {
                            continue;
                        }
                        AdManager.startSources.clear();
                        List list = AdManager.startSources;
                        List<AdSource> adSource = item.getAdSource();
                        Intrinsics.checkNotNullExpressionValue(adSource, "item.adSource");
                        list.addAll(adSource);
                        mutableList = AdManager.startSources;
                        comparator = AdSourceComparator.byStart;
                        break;
                    }
                    default:
                        continue;
                }
                // The shared AdManager list is sorted in place. For example, sources with weights
                // "5", "x" and "20" end up in the order 20, 5, x, because "x" counts as 0.
                Collections.sort(mutableList, comparator);
            }
        } catch (Exception ex) {
            // Only the message is logged; the exception itself is not passed to Timber.
            Timber.e(new StringBuilder("error---").append(ex.getMessage()).toString(), new Object[0]);
        }
        // Clear the pending network subscriptions
        CacheStore.disposables.clear();
    }

    @Override
    public void onError(String msg) {
        // A failed request changes no settings, so the previous AppConfig and AdManager values
        // stay in use.
        Timber.e("error---" + msg, new Object[0]);
        // Clear the pending network subscriptions
        CacheStore.disposables.clear();
    }
}
