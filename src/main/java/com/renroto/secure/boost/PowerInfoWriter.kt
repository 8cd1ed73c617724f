/*
 * Fills the Bundle passed to it, as given to logEvent by CpuActivity, with a "power" string. Flag
 * 0 writes whether usage stats for the last two days were returned, flag 1 writes whether overlay
 * drawing is allowed, and any other flag throws NullPointerException. Both checks are made again
 * at the time of the call, not taken from the activity.
 */
package com.renroto.secure.boost

import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.provider.Settings

internal class PowerInfoWriter(private val mFlag: Int, val activity: CpuActivity) :
    (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        when (mFlag) {
            0 -> {
                val usageStatsManager: UsageStatsManager =
                    activity.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager

                val endTime: Long = System.currentTimeMillis()
                // Uses the same two-day window as CpuActivity (172,800,000 ms), so "true" here
                // matches the case in which CpuActivity skips the usage-access dialog.
                val beginTime: Long = endTime - 1000 * 3600 * 24 * 2
                val queryUsageStats: List<UsageStats> = usageStatsManager.queryUsageStats(
                    UsageStatsManager.INTERVAL_DAILY, beginTime, endTime
                )
                p1.putString("power", (queryUsageStats.size != CpuActivity.ZERO).toString())
            }
            1 -> {
                val canDrawOverlays =
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
                        true
                    } else {
                        false
                    }
                p1.putString("power", (canDrawOverlays).toString())
            }
            else -> throw NullPointerException()
        }
    }
}
