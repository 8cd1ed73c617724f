/*
 * Listens to AdMob native loads started by AdManager.loadNavAd for one place. Each click updates
 * two stored values, the last click time and a running count for the current day. AdManager.showAd
 * compares that count with AppConfig.adClickLimit to stop showing native ads. A load failure steps
 * the place's source index forward and retries through AdManager.loadNextAd, or stops at the last
 * source.
 */
package app.ads

import android.app.Activity
import android.content.Context
import app.settings.SettingsStore
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import org.koin.core.component.get
import timber.log.Timber
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

class NavAdListener(private val place: String, private val activity: Activity) : AdListener() {
    override fun onAdClicked() {
        // AdManager is the KoinComponent here, so its get() supplies the Context.
        val context: Context = AdManager.get()
        val lastAdClickTime: Long =
            SettingsStore.getInstance(context).preferences.getLong("ad_last_click_time_key", 0L)
        // Clicks on a new day restart the count at one
        var newClickCount = 1
        val todayADClickTimes =
            SettingsStore.getInstance(context).preferences.getInt("ad_click_times_key", 0)
        // With no click time recorded yet, the stored count is simply incremented.
        if (lastAdClickTime == 0L) {
            newClickCount = todayADClickTimes + 1
        } else {
            var isSameDay = false
            val nowADClickTime = System.currentTimeMillis()
            val lastDate = Date(lastAdClickTime)
            val nowDate = Date(nowADClickTime)
            // Example: the last click was at 23:00 on the 5th with count 3, and a new click comes
            // at 09:00 on the 6th. They are 10 hours apart, within 86400000 ms, but days 5 and 6
            // differ, so the count becomes 1. A second click that morning makes it 2.
            if (abs(Date(nowADClickTime).time - lastDate.time) <= 86400000) {
                val cal1 = Calendar.getInstance()
                cal1.time = lastDate
                val cal2 = Calendar.getInstance()
                cal2.time = nowDate
                isSameDay = cal1[Calendar.DAY_OF_MONTH] == cal2[Calendar.DAY_OF_MONTH]
            }
            if (isSameDay) {
                newClickCount = todayADClickTimes + 1
            }
        }
        // The click time is always refreshed, so the next click is judged against this one.
        SettingsStore.getInstance(context).preferences.edit()
            .putLong("ad_last_click_time_key", System.currentTimeMillis()).apply()
        SettingsStore.getInstance(context).preferences.edit()
            .putInt("ad_click_times_key", newClickCount).apply()
    }

    override fun onAdFailedToLoad(loadFailureCode: LoadAdError) {
        super.onAdFailedToLoad(loadFailureCode)
        Timber.d("loadNavAd fail --- code=" + loadFailureCode.code + ", place=" + place)
        when (place) {
            "start" -> {
                if (AdManager.startIndex < AdManager.startSources.size - 1) {
                    AdManager.startIndex++
                } else {
                    return
                }
            }
            "finish" -> {
                if (AdManager.finishIndex < AdManager.finishSources.size - 1) {
                    AdManager.finishIndex++
                } else {
                    return
                }
            }
            "recommend" -> {
                if (AdManager.recommendIndex < AdManager.recommendSources.size - 1) {
                    AdManager.recommendIndex++
                } else {
                    return
                }
            }
            "home" -> {
                if (AdManager.homeIndex < AdManager.homeSources.size - 1) {
                    AdManager.homeIndex++
                } else {
                    return
                }
            }
            else -> {
                return
            }
        }
        AdManager.loadNextAd(place, activity, false)
    }
}
