/*
 * Handles a tap on one of the three permission rows in PermissionsActivity, with the row chosen by
 * the position given at construction. Each tap first logs a page-click tag. Position 0 requests
 * storage write permission with code 100. Position 1 opens usage access settings for result 101.
 * Position 2 opens the overlay permission screen for result 102.
 * PermissionsActivity.onActivityResult re-reads the status only for codes 101 and 102.
 */
package com.renroto.secure.setting

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import app.analytics.AnalyticsTracker
import app.settings.PermissionUtils
import timber.log.Timber

class PermissionClickListener(private val position: Int, private val activity: PermissionsActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        when(position){
            0 -> {
                AnalyticsTracker.getInstance().logPowerPageClick("save")
                PermissionUtils.requestPermissions(activity,"",100,Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            1 -> {
                AnalyticsTracker.getInstance().logPowerPageClick("appview")
                try {
                    activity.startActivityForResult(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 101)
                } catch (exp: java.lang.Exception) {
                    Timber.e("Start usage access settings activity fail!")
                }
            }

            2 -> {
                AnalyticsTracker.getInstance().logPowerPageClick("alert")
                // The overlay screen exists only from API 23, so on older devices this row logs
                // the click and does nothing else.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                    // The package URI opens this app's own entry instead of the list of all apps.
                    intent.data = Uri.parse("package:" + activity.packageName)
                    try {
                        activity.startActivityForResult(intent, 102)
                    } catch (exp: java.lang.Exception) {
                        //do nothing here.
                    }
                }
            }

            else -> throw NullPointerException()
        }
    }
}
