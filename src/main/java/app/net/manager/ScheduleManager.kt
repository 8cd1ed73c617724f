/*
 * Runs three concurrent jobs: a repeating fetch of ad configuration, a repeating refresh of the
 * VPS server list, and a single lookup of the device's IP and country. The ad job builds device
 * parameters, sends them through GlobalConfigApi with RxJava, and hands success and failure to the
 * two consumers, keeping each Disposable in CacheStore. The VPS job calls TimeoutApi on the IO
 * dispatcher and falls back to VpsManager.loadLocalVps when the reply is unusable or the call
 * throws. Results end up in the shared state held by AppConfig and VpsManager.
 */
package app.net.manager

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import app.ads.AdConfigLoader
import app.cache2.AppConfig
import app.cache.remote.GlobalConfigApi
import app.cache.remote.TimeoutApi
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
import org.koin.core.component.KoinComponent
import timber.log.Timber

class ScheduleManager : KoinComponent {
    /**
     * The three jobs are children of coroutineScope, so this call returns only after all of them
     * finish. The two loops end only on cancellation; a failed location request is only logged.
     */
    suspend fun startScheduleTask() = coroutineScope<Unit> {

        // 广告配置拉取
        launch {
            while (true) {
                // Checked at the top of each pass so that a cancelled scope sends no further
                // request; delay also throws on cancellation.
                if (!isActive) return@launch

                // The ad sources start from AdManager's built-in ones; the config reply replaces them.
                val application: Application = getKoin().get()
                // A new loader is created on each pass and shared by that request's success and
                // error consumers.
                val mAdConfigLoader = AdConfigLoader()
                val params = JsonObject()
                val locale = application.resources.configuration.locale
                params.addProperty("country", locale.country)
                val packageManager = application.packageManager
                // Stays 0 if the package lookup fails, so the request still goes out.
                var appVersionCode = 0
                try {
                    appVersionCode = packageManager.getPackageInfo(application.packageName, 0).versionCode
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
                params.addProperty("ver", appVersionCode)
                params.addProperty("sdk", Build.VERSION.SDK_INT)
                // Sends an empty string when the Android ID is null.
                params.addProperty("aid", Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID) ?: "")
                params.addProperty("pkg", application.packageName)
                val disposable = getKoin().get<GlobalConfigApi>().fetchConfig(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ResponseConsumer(mAdConfigLoader, application), ErrorConsumer(application, mAdConfigLoader))
                // The subscription is asynchronous, so the loop starts its delay without waiting
                // for the reply.
                CacheStore.disposables.add(disposable)

                // The wait is in milliseconds, e.g. a refreshMinutes of 60 gives 60 * 1000 * 60 =
                // 3,600,000 ms.
                delay(AppConfig.refreshMinutes * 1000 * 60L)
            }
        }

        // VPS配置拉取
        launch {
            while (true) {
                if (!isActive) return@launch

                // 更新VPS
                if (!VpnViewModel.isConnected) {
                    withContext(Dispatchers.IO) {
                        try {
                            val resp = getKoin().get<TimeoutApi>().getServers(RequestBuilder.buildBaseParams(getKoin().get<Context>()))
                            // Needs both a status of 1 and a non-empty server list; any other
                            // reply falls back to the local list, and each of the three outcomes
                            // logs its own VPSCfg status value.
                            if (resp.status == 1 && !resp.servers.isNullOrEmpty()) {
                                FirebaseAnalytics.getInstance(getKoin().get<Context>()).logEvent("VPSCfg", Bundle().apply { putString("status", "请求成功") })
                                VpsManager.parseNetVps(resp)
                            } else {
                                FirebaseAnalytics.getInstance(getKoin().get<Context>()).logEvent("VPSCfg", Bundle().apply { putString("status", "数据异常") })
                                VpsManager.loadLocalVps()
                            }
                        } catch (e: Exception) {
                            FirebaseAnalytics.getInstance(getKoin().get<Context>()).logEvent("VPSCfg", Bundle().apply { putString("status", "请求异常") })
                            Timber.e(e)
                            VpsManager.loadLocalVps()
                        }
                    }
                }
                // 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes between passes.
                delay(30 * 60 * 1000L)
            }
        }

        // IP 和 country_short 拉取
        launch {
            // Runs once with no retry. A failure is only logged, so both loops keep running.
            try {
                val getLocationResp = getKoin().get<TimeoutApi>().getLocation(RequestBuilder.buildBaseParams(getKoin().get<Context>()))
                // Both fields are written only after the call returns; if it throws, AppConfig
                // keeps whatever values it held before.
                AppConfig.ip = getLocationResp.ip
                AppConfig.countryCode = getLocationResp.country_short
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }
}
