/*
 * Runs a timed scan screen that first checks whether usage stats for the past 48 hours are
 * available, then either shows a one-time permission dialog or starts the scan. startBoostScan
 * plays a first animation with cycling dots while running apps load in the background into
 * appList. After 3 seconds it switches to a second animation and calls startKillingApps, which
 * ticks every 300 ms on the main thread to show each app's icon, name and a counter, then shows a
 * completion animation. The lifecycle callbacks share resumed, backPressed and killedAppIndex:
 * pausing, back presses and destruction stop the ticker, and resuming restarts it from the saved
 * index.
 */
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
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.Toolbar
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
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.renroto.secure.R
import com.safedk.android.utils.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class BatteryActivity : BaseActivity() {

    /**
     * Animates 0 to 3 over 2 seconds and repeats forever; it is cancelled only in onDestroy.
     */
    private var dotsAnimator: ValueAnimator? = null
    private var appSwitchDisposable: Disposable? = null
    private var loadDisposable: Disposable? = null
    /**
     * Index of the next entry to show; it only grows, so a ticker restarted after a pause
     * continues where the last one stopped.
     */
    private var killedAppIndex = 0
    /**
     * Set by onBackPressed and never cleared here; once true, startKillingApps refuses to start a
     * new ticker.
     */
    @JvmField var backPressed = false
    /**
     * Lets startKillingApps ignore calls made while paused, including the delayed call from
     * startBoostScan; onResume makes the call again.
     */
    private var resumed = false

    /**
     * Appended to by the subscriber in startBoostScan; the ticker reads its size again on every
     * tick.
     */
    @JvmField var appList = arrayListOf<RunningApp>()
    private val toolbar: Toolbar by lazy { findViewById(R.id.toolbar) }
    private val animation1: LottieAnimationView by lazy { findViewById(R.id.animation1) }
    private val animation2: LottieAnimationView by lazy { findViewById(R.id.animation2) }
    private val anim_complete: LottieAnimationView by lazy { findViewById(R.id.anim_complete) }
    private val tv_animation: TextView by lazy { findViewById(R.id.tv_animation) }
    private val kill_app: TextView by lazy { findViewById(R.id.kill_app) }
    private val app_icon: ImageView by lazy { findViewById(R.id.app_icon) }
    private val app_name: TextView by lazy { findViewById(R.id.app_name) }

    override fun setupViews() {

        setSupportActionBar(toolbar)
        // Pads the toolbar top by the status bar inset and passes the insets on unchanged.
        toolbar.setOnApplyWindowInsetsListener { _, insets ->
            with(toolbar) {
                setPadding(paddingLeft, insets.systemWindowInsetTop, paddingRight, paddingBottom)
            }
            insets
        }

        // Check for usage access permission
        with(getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager) {
            val time = System.currentTimeMillis()
            // Queries daily buckets over 1000 * 3600 * 48 = 172,800,000 ms; an empty result is
            // treated as usage access not being granted.
            val stats = queryUsageStats(INTERVAL_DAILY, time - 1000 * 3600 * 48, time)
            if (stats.size == ZERO) {
                val settingsStore = SettingsStore.getInstance(this@BatteryActivity)
                // The flag is set right after the dialog shows, so later visits with no stats
                // start the scan straight away.
                if (!settingsStore.usageDialogShow) {
                    val d = PermissionDialog(this@BatteryActivity).apply {
                        // This branch does not start the scan itself; request 1001 or 1002 in
                        // onActivityResult starts it.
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

        // A non-empty NotificationData extra posts "cancel" to the default EventBus, and the value
        // low_power_dialog also logs a lowbattery popup open; a null or empty extra leaves the
        // block with neither.
        intent.getStringExtra("NotificationData").apply {
            if (this == null || isEmpty()) {
                return@apply
            } else {
                EventBus.getDefault().post("cancel")
            }
            if (intent.getStringExtra("NotificationData") == "low_power_dialog") {
                AnalyticsTracker.getInstance().logOpenPop("lowbattery")
            }
        }

    }

    fun startBoostScan() {

        animation1.playAnimation()
        val steps = arrayOf(".", "..", "...")
        // The three dot strings go to the listener, which is driven by this endless 2-second
        // cycle.
        dotsAnimator = ValueAnimator.ofInt(0, 3).setDuration(2000).apply {
            repeatCount = ValueAnimator.INFINITE
        }
        dotsAnimator?.addUpdateListener(BatteryAnimatorListener(this, steps))
        dotsAnimator?.start()

        // After 3 seconds the first phase gives way to the app display; if the activity is paused,
        // startKillingApps returns early, and onResume starts it later because animation2 is then
        // visible.
        animation1.postDelayed({
            animation1.cancelAnimation()
            animation1.visibility = View.GONE
            tv_animation.visibility = View.GONE
            kill_app.visibility = View.VISIBLE
            app_icon.visibility = View.VISIBLE
            app_name.visibility = View.VISIBLE
            animation2.visibility = View.VISIBLE
            animation2.playAnimation()
            startKillingApps()
        }, 3000)

        // Gathers running apps on an io thread and appends them to appList on the main thread.
        loadDisposable = Observable.fromCallable { RunningApp.getRunningApps(this) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { appList.addAll(it) }
    }


    fun startKillingApps() {
        // No stepping while paused, after back was pressed, once the completion shows, or while a
        // run is still live.
        if (!resumed) return
        if (backPressed) return
        if (anim_complete.visibility == View.VISIBLE) return
        if (appSwitchDisposable != null && !appSwitchDisposable!!.isDisposed) return

        // Ticks at 0, 300, 600 ms and so on. With 3 apps, ticks 0 to 2 show 1/3 to 3/3, and the
        // fourth tick (index 3 == size) passes the <= check and shows completion.
        appSwitchDisposable = Observable.interval(0, 300, TimeUnit.MILLISECONDS)
            .takeWhile { killedAppIndex <= appList.size }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // While finishing, ticks are skipped but the subscription stays alive.
                if (isFinishing) return@subscribe
                if (killedAppIndex < appList.size) {
                    Glide.with(this).load(appList[killedAppIndex].icon).into(app_icon)
                    app_name.text = appList[killedAppIndex].appName
                    // The counter is 1-based, so index 0 of 5 apps is formatted with 1 and 5.
                    kill_app.text = getString(R.string.app_closed, killedAppIndex + 1, appList.size)
                    killedAppIndex += 1
                } else {
                    // Disposing from inside its own subscriber stops further ticks, and the now
                    // visible completion view makes startKillingApps refuse any restart.
                    appSwitchDisposable?.dispose()
                    animation2.cancelAnimation()
                    animation2.visibility = View.GONE
                    app_name.visibility = View.GONE
                    app_icon.visibility = View.GONE
                    kill_app.visibility = View.GONE
                    anim_complete.visibility = View.VISIBLE
                    anim_complete.playAnimation()
                    // Clearing the listeners first leaves one BatteryAnimationListener attached
                    // even if this branch runs again.
                    anim_complete.removeAllUpdateListeners()
                    anim_complete.addAnimatorUpdateListener(BatteryAnimationListener(this))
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
                // settings open under request 1002, and a failed launch starts the scan at once.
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
                            startBoostScan()
                        }
                    }
                }
                // Logs whether the 48-hour usage query is non-empty, as the string true or false
                // under "power", whatever the overlay branch did.
                tracker.logEvent("authority_get_appview") { it.putString("power", (with(getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager) {
                    val time = System.currentTimeMillis()
                    queryUsageStats(INTERVAL_DAILY, time - 1000 * 3600 * 48, time).isNotEmpty()
                }).toString()) }
            }
            // Coming back from the overlay settings starts the scan whatever was chosen, then logs
            // whether overlays are now allowed.
            1002 -> {
                this@BatteryActivity.startBoostScan()
                tracker.logEvent("authority_get_float") { it.putString("power", (if (versionCode >= 23) Settings.canDrawOverlays(this@BatteryActivity) else true).toString()) }
            }
        }
    }

    override fun onBackPressed() {
        // The ticker stops and is blocked from restarting before the dialog shows, while
        // killedAppIndex keeps its value.
        stopKillingApps()
        backPressed = true
        CommonDialogFragment.create(BatteryDialogBuilder(this))
            .show(supportFragmentManager, "showBackDialog")
    }

    override fun onDestroy() {
        super.onDestroy()
        if (animation1.isAnimating) {
            animation1.cancelAnimation()
        }
        if (animation2.isAnimating) {
            animation2.cancelAnimation()
        }
        if(anim_complete.isAnimating){
            anim_complete.cancelAnimation()
        }
        dotsAnimator?.cancel()
        loadDisposable?.apply { if (!isDisposed) dispose() }
        appSwitchDisposable?.apply { if (!isDisposed) dispose() }

    }

    override fun getLayoutId(): Int = R.layout.activity_battery

    /**
     * The field is disposed but not cleared, so the guard in startKillingApps still lets a later
     * call create a new ticker.
     */
    fun stopKillingApps() {
        appSwitchDisposable?.dispose()
    }

    override fun onPause() {
        super.onPause()
        // Clearing resumed before stopping keeps a pending delayed call from starting a new ticker
        // while paused.
        resumed = false
        stopKillingApps()
        if (anim_complete.isAnimating) {
            anim_complete.pauseAnimation()
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // If nothing has been shown yet, the ticker restarts only once the second phase has begun;
        // otherwise the delayed call in startBoostScan starts it. Any progress means a restart,
        // and the guards block it after completion or a back press.
        if (killedAppIndex == ZERO) {
            if (animation2.visibility == View.VISIBLE) {
                startKillingApps()
            }
        } else {
            startKillingApps()
        }

        if (anim_complete.visibility == View.VISIBLE) {
            // Continues the completion animation that onPause paused.
            anim_complete.resumeAnimation()
        }
    }

    companion object {
        private const val ZERO = 0

        /**
         * Logs a fixed line, then does nothing for a null intent and otherwise forwards to
         * startActivityForResult, whose exceptions reach the caller.
         */
        fun ComponentActivity.startActivityForResultSafely(intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) {
                return
            }

            startActivityForResult(intent, requestCode)
        }
    }
}
