/*
 * Scheduled task that sets a boost warning in the notification bar when recent app usage is heavy
 * and the last boost finished over four hours ago. Three checks run in order: the two-day usage
 * query must return something, the last hour must have more than 20 daily usage entries, and the
 * stored boost time must be old enough.
 */
package app.boost.usage

import android.app.usage.UsageStatsManager
import android.content.Context
import android.text.format.DateUtils
import com.renroto.secure.notice.CommonService
import app.settings.SettingsStore
import app.settings.TaskScheduler

class BoostTask(
    private val service: CommonService
) : TaskScheduler.NamedTask {

    override fun run() {
        val usageStatsManager = service.applicationContext.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager?
        val end = System.currentTimeMillis()
        val start = end - DateUtils.DAY_IN_MILLIS * 2
        val recentStatsList = usageStatsManager!!.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, start, end)
        if (recentStatsList.size != 0) {
            val usageStatsMgr = service.applicationContext.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager
            val endTime = System.currentTimeMillis()
            val startTime = endTime - DateUtils.HOUR_IN_MILLIS
            val usageStatsList = usageStatsMgr?.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, endTime)
            // The threshold is strict: 21 entries lead on to the time check, 20 do not.
            if (usageStatsList!!.size > 20) {
                val now = System.currentTimeMillis()
                val settings: SettingsStore = SettingsStore.getInstance(service.applicationContext)
                val boost = settings.boostFinished
                // With a boost 5 hours ago, now minus boost is 18,000,000 ms, above the 14,400,000
                // ms limit, so the warning is set.
                if (now - boost > DateUtils.HOUR_IN_MILLIS * 4) {
                    NotificationBar.getInstance(service.applicationContext).setBoostWarning(true)
                }
            }
        }
    }


    override fun getName(): String {
        return "runnableBoost"
    }
}
