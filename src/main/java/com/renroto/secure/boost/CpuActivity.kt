/*
 * Runs a two-stage scan screen. It first checks for usage stats from the last two days and asks
 * once for usage access when none come back; otherwise it plays a scan animation while a
 * background load fills appList with running apps. After 3000 ms the scan views give way to a
 * cycle that shows the next app's icon, name and count every 300 ms. When appIndex passes the end
 * of the list, it plays a completion animation. resumed, backPressed and the visibility of
 * anim_complete decide whether the cycle may restart, and appIndex survives a pause, so onResume
 * picks up where the cycle stopped.
 */
package com.renroto.secure.boost

import android.animation.ValueAnimator
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.updatePadding
import app.boost.anim.CpuDialogBuilder
import app.boost.anim.CpuAnimatorListener
import app.boost.anim.CpuCompleteAnimListener
import app.boost.anim.RunningApp
import app.boost.anim.UsageAccessDialogListener
import app.di.BaseActivity
import app.analytics.AnalyticsTracker
import app.dialog.CommonDialogFragment
import app.dialog.PermissionDialog
import app.settings.SettingsStore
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

class CpuActivity : BaseActivity() {

    /**
     * Filled on the main thread by the load in startScanAnimation; the cycle reads its size on
     * every tick, so apps added after the cycle starts lengthen it.
     */
    @JvmField val appList = mutableListOf<RunningApp>()
    private var resumed = false
    /**
     * Set by onBackPressed; while it is true, startAppCycle returns without starting a new
     * interval.
     */
    @JvmField var backPressed = false
    private var loadDisposable: Disposable? = null
    private var intervalDisposable: Disposable? = null
    /**
     * Index of the next app the cycle shows; it is kept across onPause so a restarted cycle
     * continues from it, and onResume treats ZERO as "no app shown yet".
     */
    private var appIndex: Int = ZERO
    private var animator: ValueAnimator? = null
    private val toolbar: Toolbar by lazy { findViewById(R.id.toolbar) }
    private val animation1: LottieAnimationView by lazy { findViewById(R.id.animation1) }
    private val animation2: LottieAnimationView by lazy { findViewById(R.id.animation2) }
    private val anim_complete: LottieAnimationView by lazy { findViewById(R.id.anim_complete) }
    private val tv_animation: TextView by lazy { findViewById(R.id.tv_animation) }
    private val kill_app: TextView by lazy { findViewById(R.id.kill_app) }
    private val app_icon: ImageView by lazy { findViewById(R.id.app_icon) }
    private val app_name: TextView by lazy { findViewById(R.id.app_name) }

    override fun getLayoutId() = R.layout.activity_cpu

    override fun setupViews() {
        setSupportActionBar(toolbar)
        toolbar.setOnApplyWindowInsetsListener { _, insets ->
            toolbar.updatePadding(top = insets.systemWindowInsetTop)
            return@setOnApplyWindowInsetsListener insets
        }
        val usageStatsManager: UsageStatsManager =
            getSystemService(USAGE_STATS_SERVICE) as UsageStatsManager

        val endTime: Long = System.currentTimeMillis()
        // Two days in milliseconds: 1000 * 3600 * 24 * 2 = 172,800,000, which fits in Int before
        // being widened to Long by the subtraction.
        val beginTime: Long = endTime - 1000 * 3600 * 24 * 2

        val queryUsageStats: List<UsageStats> = usageStatsManager.queryUsageStats(
            UsageStatsManager.INTERVAL_DAILY, beginTime, endTime
        )

        // No usage stats for the last two days: usage access is missing
        if (queryUsageStats.size == ZERO) {
            // The stored flag limits the usage-access dialog to one showing; on later launches
            // with no stats, the scan starts anyway.
            if (!SettingsStore.getInstance(this).usageDialogShow) {
                val usageAccessDialog = PermissionDialog(this)
                usageAccessDialog.listener = UsageAccessDialogListener(usageAccessDialog, this)
                usageAccessDialog.show()
                SettingsStore.getInstance(this).usageDialogShow = true
            } else {
                startScanAnimation()
            }
        } else {
            startScanAnimation()
        }

        // A non-empty extra posts "cancel" on the default EventBus; only the value "cpu_bar" also
        // logs the cooldown notice event.
        val data = intent.getStringExtra("NotificationData")
        if (data.isNullOrEmpty().not()) {
            EventBus.getDefault().post("cancel")
            if (intent.getStringExtra("NotificationData") == "cpu_bar") {
                AnalyticsTracker.getInstance().logNoticeAlert("cooldown")
            }
        }
    }

    fun startScanAnimation() {
        animation1.playAnimation()
        val scanSteps = arrayOf(".", "..", "...")

        // Repeats the 0..3 animation every 2000 ms until onDestroy cancels it, handing each update
        // with scanSteps to CpuAnimatorListener.
        animator = ValueAnimator.ofInt(0, 3).setDuration(2000)
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.addUpdateListener(CpuAnimatorListener(this, scanSteps))
        animator?.start()

        // After 3000 ms, swaps the scan views for the per-app views and starts the cycle; by then
        // the load below may or may not have filled appList.
        animation1.postDelayed(
            {
                animation1.cancelAnimation()
                animation1.visibility = View.GONE
                tv_animation.visibility = View.GONE
                kill_app.visibility = View.VISIBLE
                app_icon.visibility = View.VISIBLE
                app_name.visibility = View.VISIBLE
                animation2.visibility = View.VISIBLE
                animation2.playAnimation()
                startAppCycle()
            },
            3000,
        )
        // The app lookup runs on an io thread, but the results are added on the main thread, where
        // the cycle also reads appList.
        loadDisposable = Observable
            .fromCallable { RunningApp.getRunningApps(this) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { appList.addAll(it) }
    }

    /**
     * Does nothing while paused, after back was pressed, or once the completion shows; onResume
     * and the delayed task in startScanAnimation both call it.
     */
    fun startAppCycle() {
        if (resumed.not()) {
            return
        }
        if (backPressed) {
            return
        }
        // Nor once the completion shows, so its animation and listener are not started again.
        if (anim_complete.visibility == View.VISIBLE) {
            return
        }
        // A new interval is only created when none is live, so overlapping calls never run two
        // cycles at once.
        if (intervalDisposable == null || intervalDisposable?.isDisposed == true) {
            // With 5 apps, ticks show indices 0 to 4 and leave appIndex at 5; the next tick passes
            // takeWhile (5 <= 5) and takes the else branch. With an empty list, the first tick at
            // 0 ms goes straight to completion.
            intervalDisposable = Observable
                .interval(0, 300, TimeUnit.MILLISECONDS)
                .takeWhile { appIndex <= appList.size }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        if (isFinishing) return@subscribe
                        if (appIndex < appList.size) {
                            Glide.with(this).load(appList[appIndex].icon).into(app_icon)
                            app_name.text = appList[appIndex].appName
                            // Gets appIndex + 1 and the list size, for example 3 and 5 for the
                            // third of five apps.
                            kill_app.text = getString(
                                R.string.app_closed,
                                appIndex + 1,
                                appList.size,
                            )
                            appIndex++
                        } else {
                            // Disposing first stops further ticks from re-entering this branch
                            // while the views change.
                            stopAppCycle()
                            animation2.cancelAnimation()
                            animation2.visibility = View.GONE
                            app_name.visibility = View.GONE
                            app_icon.visibility = View.GONE
                            kill_app.visibility = View.GONE
                            anim_complete.visibility = View.VISIBLE
                            anim_complete.playAnimation()
                            // Clearing update listeners before adding one stops listeners from
                            // piling up if this branch runs again.
                            anim_complete.removeAllUpdateListeners()
                            anim_complete.addAnimatorUpdateListener(CpuCompleteAnimListener(this))
                        }
                    },
                    ErrorSink,
                )
        }
    }

    /**
     * Only ends the interval; appIndex is left as it is so the cycle can resume later.
     */
    private fun stopAppCycle() {
        intervalDisposable?.dispose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1001 -> {
                // Below Android M, overlays count as allowed. Otherwise the overlay settings
                // screen opens with request 1002 and the scan waits for that result instead of
                // starting here.
                val canDrawOverlays =
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(
                            this
                        )
                    ) {
                        true
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            val intent = Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:$packageName")
                            )
                            // If settings cannot be opened, the scan starts at once.
                            try {
                                safedk_ComponentActivity_startActivityForResult(
                                    this,
                                    intent,
                                    1002
                                )
                            } catch (ignored: java.lang.Exception) {
                                startScanAnimation()
                            }
                        }
                        false
                    }
                if (canDrawOverlays) {
                    startScanAnimation()
                }

                // PowerInfoWriter with flag 0 adds whether usage stats now come back to the logged
                // event.
                AnalyticsTracker.getInstance().logEvent("authority_get_appview", PowerInfoWriter(0, this))
            }
            1002 -> {
                // The scan starts on return from overlay settings whether or not the permission
                // was granted.
                startScanAnimation()
                AnalyticsTracker.getInstance().logEvent("authority_get_float", PowerInfoWriter(1, this))
            }
        }
    }

    /**
     * super is not called, so the activity stays open; the cycle stops and the dialog built by
     * CpuDialogBuilder is shown.
     */
    override fun onBackPressed() {
        stopAppCycle()
        backPressed = true
        CommonDialogFragment.create(
            CpuDialogBuilder(this)
        )
            .show(supportFragmentManager, "showBackDialog")
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        stopAppCycle()
        if (anim_complete.isAnimating) {
            anim_complete.pauseAnimation()
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // At ZERO, the cycle only restarts if animation2 is visible, meaning the 3000 ms delay has
        // passed; before that, the delayed task starts it. Any other index resumes at once.
        when (appIndex) {
            ZERO ->
                if (animation2.visibility == View.VISIBLE) {
                    startAppCycle()
                }
            else -> startAppCycle()
        }

        if (anim_complete.visibility == View.VISIBLE) {
            anim_complete.resumeAnimation()
        }
    }

    /**
     * Cancels every running animation and disposes both subscriptions so no callback touches views
     * after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (animation1.isAnimating) {
            animation1.cancelAnimation()
        }
        if (animation2.isAnimating) {
            animation2.cancelAnimation()
        }
        if (anim_complete.isAnimating) {
            anim_complete.cancelAnimation()
        }
        animator?.cancel()
        loadDisposable?.let { if (it.isDisposed.not()) it.dispose() }
        intervalDisposable?.let { if (it.isDisposed.not()) it.dispose() }
    }

    companion object {
        /**
         * Also compared against by PowerInfoWriter when checking the usage stats list size.
         */
        const val ZERO = 0

        /**
         * Writes a debug log line, then starts the activity for a result only when the intent is
         * non-null; a null intent does nothing.
         */
        @JvmStatic
        fun safedk_ComponentActivity_startActivityForResult(
            activity: ComponentActivity,
            intent: Intent?,
            requestCode: Int
        ) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
            if (intent != null) {
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }
}
