/*
 * Handles broadcasts by action string. The "flash" action toggles the torch on back-facing flash
 * cameras, using CameraManager.setTorchMode on Android M and above or a legacy Camera kept open in
 * the companion below that, then flips NotificationBar.torchOn and refreshes the bar. Package
 * removal, low battery and every fifteenth screen-on each raise a prompt when their gates pass.
 * The prompt is a notification if the app cannot draw overlays on M and above, and
 * NoticeDialogActivity otherwise. The battery branch also stores the latest level in batteryLevel
 * and can set a boost warning from the device temperature.
 */
package com.renroto.secure.notice

import android.app.usage.UsageStatsManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import android.provider.Settings
import app.settings.AccessChecker
import app.settings.SettingsStore
import app.cache2.AppConfig
import app.boost.usage.NotificationBar
import app.boost.usage.NotificationHelper

class CommonReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val SDK_INT = Build.VERSION.SDK_INT
        when(intent.action) {
            "flash" -> {
                val notificationBar = NotificationBar.getInstance(context)
                if (SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        // The service comes from the notification bar's context rather than from
                        // the receiver's context argument.
                        val cameraManager = notificationBar.context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                        for (cameraId in cameraManager.cameraIdList) {
                            val characteristics = cameraManager.getCameraCharacteristics(cameraId)
                            val flashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
                            val lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING)
                            // Every camera that reports both an available flash and a back-facing
                            // lens gets the same torch state, so all such rear cameras are
                            // switched together.
                            if (flashAvailable != null && flashAvailable && lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                                cameraManager.setTorchMode(cameraId, notificationBar.torchOn)
                            }
                        }
                    } catch (e: Exception) {
                        // Returning here skips the torchOn flip and the refresh below.
                        return
                    }
                } else {
                    try {
                        // A camera opened by an earlier toggle is reused, since turning the torch
                        // off needs that same open instance.
                        val camera = legacyCamera ?: Camera.open()
                        legacyCamera = camera
                        val parameters = camera.parameters
                        parameters.flashMode = if (notificationBar.torchOn) "torch" else "off"
                        camera.parameters = parameters
                        // The legacy torch stays lit only while the camera is held, so the camera is
                        // released when the torch is turned off.
                        if (!notificationBar.torchOn) {
                            camera.release()
                            legacyCamera = null
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Dropping the held camera after a failure makes the next toggle start
                        // again from Camera.open().
                        legacyCamera?.release()
                        legacyCamera = null
                        return
                    }
                }
                // The torch is set to torchOn first and the flag flips afterwards; a camera call
                // that threw leaves both the flag and the icon as they were.
                notificationBar.torchOn = !notificationBar.torchOn
                notificationBar.refresh()
            }

            Intent.ACTION_PACKAGE_REMOVED -> {
                if (AccessChecker.checkAccess(context) && AppConfig.uninstallEnabled) {
                    NotificationBar.getInstance(context).setCleanWarning(true)
                    if (SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                        NotificationHelper.getInstance(context).showNotification("uninstall")
                    } else {
                        // FLAG_ACTIVITY_NEW_TASK is required because a receiver context is not an
                        // activity.
                        val intent = Intent(context, NoticeDialogActivity::class.java).putExtra("NoticeDialogActivity", "uninstall").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                }
            }

            Intent.ACTION_BATTERY_CHANGED -> {
                // Falls back to 80 when the broadcast carries no level extra.
                batteryLevel = intent.getIntExtra("level", 80)
                val last = SettingsStore.getInstance(context).preferences.getLong("battery_dialog_interval_key", 0L)
                if (batteryLevel <= 30 && AccessChecker.checkAccess(context) && AppConfig.batteryEnabled && SettingsStore.getInstance(context).preferences.getBoolean("electricity_remind_key", true)) {
                    val currentTime = System.currentTimeMillis()
                    // 60 * 60 * 1000 is 3,600,000 ms. With a stored time 90 minutes ago the gap is
                    // 5,400,000, so the prompt is shown again.
                    if (last == 0L || currentTime - last > 60 * 60 * 1000) { //1小时
                        // The timestamp is saved before the prompt is shown, so the hour counts
                        // from this attempt.
                        SettingsStore.getInstance(context).preferences.edit().putLong("battery_dialog_interval_key", System.currentTimeMillis()).apply()
                        if (SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                            NotificationHelper.getInstance(context).showNotification("low_power")
                        } else {
                            val intent = Intent(context, NoticeDialogActivity::class.java).putExtra("NoticeDialogActivity", "low_power").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                        }
                    }
                }
                // This temperature check runs at or below 30% regardless of the access, config and
                // reminder gates above.
                if (batteryLevel <= 30) {
                    // 电量不超过30%时，检查手机温度并展示提示。
                    val now = System.currentTimeMillis()
                    val lastBoost = SettingsStore.getInstance(context).getBoostFinished()
                    // 4 * 3600 * 1000 is 14,400,000 ms, well within Int range.
                    if (now - lastBoost > 4 * 3600 * 1000) { // 4小时内有加速则不进行后续检测。
                        val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
                        val currentTime = System.currentTimeMillis()
                        // Queries daily buckets over the last 48 hours (172,800,000 ms), and only
                        // an empty result lets the temperature check go ahead.
                        val stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, currentTime - 48 * 3600 * 1000, currentTime)
                        if (stats.size == 0) {
                            val temperature = NotificationBar.getInstance(context).temperature
                            // A temperature above 40 sets the boost warning, and this branch never
                            // clears it.
                            if (temperature > 40) {
                                NotificationBar.getInstance(context).setBoostWarning(true)
                            }
                        }
                    }
                }
            }

            Intent.ACTION_PACKAGE_ADDED -> {

            }

            Intent.ACTION_SCREEN_ON -> {
                // 亮屏15次后再行提醒
                val number = SettingsStore.getInstance(context).preferences.getInt("screen_off_times_dialog_key", 0) + 1
                // Trace: a stored 14 becomes 15, so needShow is true and the counter resets to 0,
                // while any other count is saved incremented. The reset happens even when the
                // gates below block the prompt.
                val needShow = number == 15
                val settings = SettingsStore.getInstance(context)
                if (needShow) {
                    settings.editor.putInt("screen_off_times_dialog_key", 0)
                    settings.editor.apply()
                } else {
                    settings.editor.putInt("screen_off_times_dialog_key", number)
                    settings.editor.apply()
                }
                if (needShow && AccessChecker.checkAccess(context) && AppConfig.speedEnabled && SettingsStore.getInstance(context).preferences.getBoolean("speed_remind_key", true)) {
                    if (SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                        NotificationHelper.getInstance(context).showNotification("self_starting")
                    } else {
                        val intent = Intent(context, NoticeDialogActivity::class.java).putExtra("NoticeDialogActivity", "self_starting").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        var batteryLevel = 80
        /**
         * Companion storage outlives each receiver instance, so the off toggle can find and
         * release the camera that the on toggle opened.
         */
        private var legacyCamera: Camera? = null
    }
}
