package app.net.manager

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import app.ads.AdConfigLoader
import app.ads.AdManager
import app.cache2.AppConfig
import app.net.api.GlobalConfigApi
import app.net.api.TimeoutApi
import app.cache.RequestBuilder
import app.vpn.viewmodel.VpnViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import timber.log.Timber

class ScheduleManager : KoinComponent {
    /**
     * The three jobs are children of coroutineScope, so this call returns only after all of them
     * finish. The two loops end only on cancellation, and a failure in any child cancels the
     * others.
     */
    suspend fun startScheduleTask() = coroutineScope<Unit> {

        // 广告配置拉取
        launch {
            while (true) {
                if (!isActive) return@launch

                // 更新广告来源

                AdManager.startSources.addAll(AdManager.initialStartSources)
                AdManager.finishSources.addAll(AdManager.initialFinishSources)
                AdManager.recommendSources.addAll(AdManager.homeNavSources)
                AdManager.homeSources.addAll(AdManager.recommendNavSources)

                val application: Application = getKoin().rootScope.get()
                val mAdConfigLoader = AdConfigLoader()
                val params = JsonObject()
                val locale = application.resources.configuration.locale
                params.addProperty("country", locale.country)
                val packageManager = application.packageManager
                // Stays 0 if the package lookup fails, so "ver" is sent as 0.
                var appVersionCode = 0
                try {
                    appVersionCode = packageManager.getPackageInfo(application.packageName, 0).versionCode
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
                params.addProperty("ver", appVersionCode)
                params.addProperty("sdk", Build.VERSION.SDK_INT)
                // ANDROID_ID can be null, in which case an empty string is sent.
                params.addProperty("aid", Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID) ?: "")
                params.addProperty("pkg", application.packageName)
                // The request is asynchronous, and the consumers handle the result on the main
                // thread. The loop goes on to its delay without waiting for it.
                val disposable = getKoin().rootScope.get<GlobalConfigApi>().fetchConfig(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(AdSuccessConsumer(mAdConfigLoader, application), AdErrorConsumer(application, mAdConfigLoader))
                compositeDisposable.add(disposable)

                // Converts minutes to milliseconds, so 30 gives 1,800,000 ms.
                delay(AppConfig.refreshMinutes * 1000 * 60L)
            }
        }

        // VPS配置拉取
        launch {
            while (true) {
                if (!isActive) return@launch

                // 更新VPS
                if (!VpnViewModel.isConnected) {
                    // The server list is refreshed only while disconnected, and this is checked
                    // once per 30-minute tick.
                    withContext(Dispatchers.IO) {
                        try {
                            val resp = getKoin().rootScope.get<TimeoutApi>().getServers(RequestBuilder.buildBaseParams(getKoin().rootScope.get<Context>()))
                            // Only status 1 with a non-empty server list counts as success.
                            // Anything else falls back to the local list.
                            if (resp.status == 1 && !resp.servers.isNullOrEmpty()) {
                                FirebaseAnalytics.getInstance(getKoin().rootScope.get<Context>()).logEvent("VPSCfg", Bundle().apply { putString("status", "请求成功") })
                                VpsManager.parseNetVps(resp)
                            } else {
                                FirebaseAnalytics.getInstance(getKoin().rootScope.get<Context>()).logEvent("VPSCfg", Bundle().apply { putString("status", "数据异常") })
                                VpsManager.loadLocalVps()
                            }
                        } catch (e: Exception) {
                            FirebaseAnalytics.getInstance(getKoin().rootScope.get<Context>()).logEvent("VPSCfg", Bundle().apply { putString("status", "请求异常") })
                            Timber.e(e)
                            VpsManager.loadLocalVps()
                        }
                    }
                }
                delay(30 * 60 * 1000L)
            }
        }

        // IP 和 country_short 拉取
        launch {
            // Runs once with no retry. If it throws, the exception cancels the whole scope,
            // including both loops.
            val getLocationResp = getKoin().rootScope.get<TimeoutApi>().getLocation(RequestBuilder.buildBaseParams(getKoin().rootScope.get<Context>()))
            AppConfig.ip = getLocationResp.ip
            AppConfig.countryCode = getLocationResp.country_short
        }
    }
}
