package com.renroto.secure.boost

import android.animation.ValueAnimator
import android.app.usage.UsageStatsManager
import android.app.usage.UsageStatsManager.INTERVAL_DAILY
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.activity.ComponentActivity
import app.di.BaseActivity
import app.analytics.AnalyticsTracker
import app.dialog.CommonDialogFragment
import app.dialog.PermissionDialog
import app.settings.SettingsStore
import app.boost.anim.BatteryAnimationListener
import app.boost.anim.BatteryAnimatorListener
import app.boost.anim.BatteryDialogBuilder
import app.boost.anim.BatteryPermissionListener
import app.boost.anim.RunningApp
import com.renroto.secure.R
import com.safedk.android.utils.Logger
import kotlinx.android.synthetic.main.activity_battery.*
import r.a.y.b
import r.a.l
import w.a.a.c
import java.util.concurrent.TimeUnit

class BatteryActivity : BaseActivity() {

    private var dotsAnimator: ValueAnimator? = null
    private var appSwitchDisposable: b? = null
    private var loadDisposable: b? = null
    private var killedAppIndex = 0
    private var backPressed = false
    private var resumed = false

    private var appList = arrayListOf<RunningApp>()

    override fun setupViews() {

        setSupportActionBar(toolbar)
        toolbar.setOnApplyWindowInsetsListener { _, insets ->
            with(toolbar) {
                setPadding(paddingLeft, insets.systemWindowInsetTop, paddingRight, paddingBottom)
            }
            insets
        }

        // Check for usage access permission
        with(getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager) {
            val time = System.currentTimeMillis()
            // Looks back 48 hours: 1000 * 3600 * 48 = 172,800,000 ms, which fits in an Int. An
            // empty result is read as usage access not granted.
            val stats = queryUsageStats(INTERVAL_DAILY, time - 1000 * 3600 * 48, time)
            if (stats.size == ZERO) {
                val settingsStore = SettingsStore.getInstance(this@BatteryActivity)
                // The permission dialog appears at most once. After the flag is set, the scan
                // starts even when stats are empty.
                if (!settingsStore.usageDialogShow) {
                    val d = PermissionDialog(this@BatteryActivity).apply {
                        listener = BatteryPermissionListener(this, this@BatteryActivity)
                    }
                    d.show()
                    SettingsStore.getInstance(this@BatteryActivity).usageDialogShow=true
                } else {
                    startBoostScan()
                }

            } else {
                startBoostScan()
            }


        }

        intent.getStringExtra("NotificationData").apply {
            if (this == null || isEmpty()) {
                return@apply
            } else {
                c.b().f("cancel")
            }
            if (intent.getStringExtra("NotificationData") == "low_power_dialog") {
                AnalyticsTracker.getInstance().logOpenPop("lowbattery")
            }
        }

    }

    fun startBoostScan() {

        animation1.f()
        val steps = arrayOf(".", "..", "...")
        // Runs values 0 to 3 over 2000 ms and repeats until onDestroy cancels it.
        dotsAnimator = ValueAnimator.ofInt(0, 3).setDuration(2000).apply {
            repeatCount = ValueAnimator.INFINITE
        }
        dotsAnimator?.addUpdateListener(BatteryAnimatorListener(this, steps))
        dotsAnimator?.start()

        // After 3000 ms the first stage gives way to the per-app stage. The app list loads
        // alongside, and each tick rereads its size.
        animation1.postDelayed({
            animation1.a()
            animation1.visibility = View.GONE
            tv_animation.visibility = View.GONE
            kill_app.visibility = View.VISIBLE
            app_icon.visibility = View.VISIBLE
            app_name.visibility = View.VISIBLE
            animation2.visibility = View.VISIBLE
            animation2.f()
            startKillingApps()
        }, 3000)

        loadDisposable = l.fromCallable { RunningApp.getRunningApps(this) }
            .subscribeOn(r.a.e0.a.b)
            .observeOn(r.a.x.a.a.a())
            .subscribe { appList.addAll(it) }
    }


    fun startKillingApps() {
        // No stepping while paused, after back was pressed, or while a run is still live.
        if (!resumed) return
        if (backPressed) return
        if (appSwitchDisposable != null && !appSwitchDisposable!!.isDisposed) return

        // Ticks every 300 ms, the first at once. takeWhile lets one tick run past the last app,
        // when the index equals the size, and that tick runs the completion branch. With 5 apps,
        // ticks 0 to 4 show apps and the tick at 1500 ms finishes.
        appSwitchDisposable = l.interval(0, 300, TimeUnit.MILLISECONDS)
            .takeWhile { killedAppIndex <= appList.size }
            .subscribeOn(r.a.e0.a.b)
            .observeOn(r.a.x.a.a.a())
            .subscribe({
                // Skips view updates once the activity is finishing.
                if (isFinishing) return@subscribe
                if (killedAppIndex < appList.size) {
                    e.f.a.b.e(this).k(appList[killedAppIndex].icon).v(app_icon)
                    app_name.text = appList[killedAppIndex].appName
                    // The position is 1-based, so the third of five apps shows 3 and 5.
                    kill_app.text = getString(R.string.app_closed, killedAppIndex + 1, appList.size)
                    killedAppIndex += 1
                } else {
                    appSwitchDisposable?.dispose()
                    animation2.a()
                    animation2.visibility = View.GONE
                    app_name.visibility = View.GONE
                    app_icon.visibility = View.GONE
                    kill_app.visibility = View.GONE
                    anim_complete.visibility = View.VISIBLE
                    anim_complete.f()
                    anim_complete.g()
                    anim_complete.e_4.c_3.a.add(BatteryAnimationListener(this))
                }
            }, ErrorIgnorer)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val tracker = AnalyticsTracker.getInstance()
        val versionCode = Build.VERSION.SDK_INT
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1001 -> {
                // Below API 23 the overlay permission counts as granted. Without it, overlay
                // settings open under request 1002, and a failed launch is ignored without
                // starting the scan.
                if (if (versionCode >= 23) Settings.canDrawOverlays(this) else true) {
                    startBoostScan()
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).apply {
                            this.data = Uri.parse("package:$packageName")
                        }
                        try {
                            startActivityForResultSafely(intent, 1002)
                        } catch (e: Exception) {
                        }
                    }
                }
                tracker.logEvent("authority_get_appview") { putString("power", (with(getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager) {
                    val time = System.currentTimeMillis()
                    queryUsageStats(INTERVAL_DAILY, time - 1000 * 3600 * 48, time).isNotEmpty()
                }).toString()) }
            }
            1002 -> {
                // Starts the scan whatever the overlay setting turned out to be.
                this@BatteryActivity.startBoostScan()
                tracker.logEvent("authority_get_float") { putString("power", (if (versionCode >= 23) Settings.canDrawOverlays(this@BatteryActivity) else true).toString()) }
            }
        }
    }

    override fun onBackPressed() {
        // backPressed is never cleared, so onResume cannot restart the stepping behind the dialog.
        stopKillingApps()
        backPressed = true
        CommonDialogFragment.create(BatteryDialogBuilder(this))
            .show(supportFragmentManager, "showBackDialog")
    }

    override fun onDestroy() {
        super.onDestroy()
        if (animation1.d()) {
            animation1.a()
        }
        if (animation2.d()) {
            animation2.a()
        }
        if(anim_complete.d()){
            anim_complete.a()
        }
        dotsAnimator?.cancel()
        loadDisposable?.apply { if (!isDisposed) dispose() }
        appSwitchDisposable?.apply { if (!isDisposed) dispose() }

    }

    override fun getLayoutId(): Int = R.layout.activity_battery

    fun stopKillingApps() {
        appSwitchDisposable?.dispose()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        // killedAppIndex is kept, so onResume continues from the next app.
        stopKillingApps()
        if (anim_complete.d()) {
            anim_complete.e()
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // If no app has been shown yet, restart only once the second stage is visible. Before
        // that, the 3 s delayed step starts it itself.
        if (killedAppIndex == ZERO) {
            if (animation2.visibility == View.VISIBLE) {
                startKillingApps()
            }
        } else {
            startKillingApps()
        }

        if (anim_complete.visibility == View.VISIBLE) {
            anim_complete.f()
        }
    }

    companion object {
        private const val ZERO = 0

        fun ComponentActivity.startActivityForResultSafely(intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V")
            // A null intent is ignored, and exceptions from the launch reach the caller.
            if (intent == null) {
                return
            }

            startActivityForResult(intent, requestCode)
        }
    }
}
