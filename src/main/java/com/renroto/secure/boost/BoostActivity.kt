/*
 * Runs a boost screen in two stages: a first animation with cycling dots while running apps load
 * on an io thread, then a second stage that shows each loaded app in turn and ends with a
 * completion animation. setupViews starts this at once when usage stats exist for the last 48
 * hours or the permission dialog was already shown, and otherwise shows that dialog first. Results
 * 1001 and 1002 from permission screens restart the sequence. The lifecycle callbacks stop and
 * restart the 300 ms app cycle through isResumed, isBackPressed and intervalDisposable, and
 * onDestroy cancels the animations and subscriptions.
 */
package com.renroto.secure.boost

import android.animation.ValueAnimator
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.di.BaseActivity
import app.analytics.AnalyticsTracker
import app.dialog.CommonDialogFragment
import app.dialog.PermissionDialog
import app.settings.SettingsStore
import app.boost.anim.BoostAnimationListener
import app.boost.anim.BoostAnimatorListener
import app.boost.anim.BoostDialogBuilder
import app.boost.anim.BoostPermissionListener
import app.boost.anim.RunningApp
import com.airbnb.lottie.LottieAnimationView
import com.renroto.secure.App
import com.renroto.secure.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class BoostActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_boost

    private var animator: ValueAnimator? = null
    private var loadDisposable: Disposable? = null
    private var intervalDisposable: Disposable? = null
    /**
     * Filled in one addAll by the io load and read by index in the app cycle, so it is either
     * empty or complete when a tick reads it.
     */
    @JvmField val appList: MutableList<RunningApp> = ArrayList()
    /**
     * Index of the next app to show; it only grows, so a cycle restarted after a pause picks up
     * where it left off.
     */
    private var shownAppCount = 0
    @JvmField var isBackPressed = false
    /**
     * Set in onResume and cleared in onPause; startAppCycle refuses to run while it is false.
     */
    private var isResumed = false
    private val animation1: LottieAnimationView by lazy { findViewById(R.id.animation1) }
    private val animation2: LottieAnimationView by lazy { findViewById(R.id.animation2) }
    private val anim_complete: LottieAnimationView by lazy { findViewById(R.id.anim_complete) }
    private val tv_animation: TextView by lazy { findViewById(R.id.tv_animation) }
    private val kill_app: TextView by lazy { findViewById(R.id.kill_app) }
    private val app_icon: ImageView by lazy { findViewById(R.id.app_icon) }
    private val app_name: TextView by lazy { findViewById(R.id.app_name) }

    override fun setupViews() {
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setOnApplyWindowInsetsListener { _, insets ->
            findViewById<Toolbar>(R.id.toolbar).updatePadding(top = insets.systemWindowInsetTop)
            insets
        }

        // Usage access is treated as missing when no usage stats exist for the last 48 hours
        var usageStatsManager =
            getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        var time = System.currentTimeMillis()
        val stats = usageStatsManager.queryUsageStats(
            UsageStatsManager.INTERVAL_DAILY,
            time - (1000 * 60 * 60 * 48),
            time
        )
        if (stats.isEmpty()){
            var settingsStore = SettingsStore.getInstance(this)
            if (!settingsStore.usageDialogShow) {
                var dialog = PermissionDialog(this)
                dialog.listener = BoostPermissionListener(dialog,this)
                dialog.show()
                settingsStore = SettingsStore.getInstance(this)
                // Set right after showing, so later launches skip the dialog and go straight to
                // the animation even when stats are still empty.
                settingsStore.usageDialogShow = true
            }else{
                startBoostAnimation()
            }
        }else{
            startBoostAnimation()
        }


        // A non-empty NotificationData extra posts "cancel" on the EventBus; only the two known
        // values are also logged.
        val s = intent.getStringExtra("NotificationData")
        if (!s.isNullOrEmpty()) {
            EventBus.getDefault().post("cancel")
            when (intent.getStringExtra("NotificationData")) {
                "self_starting_dialog" -> {
                    AnalyticsTracker.getInstance().logOpenPop("selfstart")
                }
                "boost_bar" -> {
                    AnalyticsTracker.getInstance().logNoticeAlert("speedup")
                }
            }
        }
    }

    fun startBoostAnimation() {
        animation1.playAnimation()
        val prefixes = arrayOf(".", "..", "...")
        // Counts 0 to 3 every 2 s and repeats without end; the listener gets the dot prefixes to
        // build the label.
        animator = ValueAnimator
            .ofInt(0, 3)
            .setDuration(2000)
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.addUpdateListener(BoostAnimatorListener(this,prefixes))
        animator?.start()
        // After 3 s the dots give way to the per-app views. startAppCycle returns early if the
        // activity is not resumed by then, and onResume restarts it because animation2 is now
        // visible.
        animation1.postDelayed({
            animation1.cancelAnimation()
            animation1.isVisible = false
            tv_animation.isVisible = false
            kill_app.isVisible = true
            app_icon.isVisible = true
            app_name.isVisible = true
            animation2.isVisible = true
            animation2.playAnimation()
            startAppCycle()
        }, 3000)
        
        // The load runs alongside the 3 s delay. If it has not finished when the cycle's first
        // tick comes, 0 < 0 fails and the completion shows at once with no apps.
        loadDisposable = Observable.fromCallable {
            RunningApp.getRunningApps(this)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                appList.addAll(it)
            }

    }

    // Shows the loaded apps one by one every 300 ms, then plays the completion animation
    fun startAppCycle() {
        // The cycle only runs while resumed, before back is pressed and before the completion
        // shows. shownAppCount survives a pause, so a restart continues from the next app.
        if (!isResumed) return
        if (isBackPressed) return
        if (anim_complete.isVisible) return
        // A running cycle is left alone, so repeated calls from onResume and the delayed runnable
        // do not start two intervals.
        if (intervalDisposable != null && !intervalDisposable!!.isDisposed) return
        intervalDisposable = Observable.interval(0, 300, TimeUnit.MILLISECONDS)
            .takeWhile {
                // Using <= allows one more tick after the last app. With 3 apps, ticks show
                // indexes 0, 1 and 2, the fourth tick sees 3 <= 3 and takes the completion branch,
                // and the cycle is then disposed.
                shownAppCount <= appList.size
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (isFinishing) return@subscribe
                if (shownAppCount < appList.size) {
                    Glide.with(this@BoostActivity).load(appList[shownAppCount].icon)
                        .into(app_icon)
                    app_name.text = appList[shownAppCount].appName
                    // Shows the 1-based position against the total, for example 1 and 3 for the
                    // first of three apps.
                    kill_app.text = getString(R.string.app_closed, shownAppCount + 1, appList.size)
                    shownAppCount++
                } else {
                    stopAppCycle()
                    animation2.cancelAnimation()
                    animation2.isVisible = false
                    app_name.isVisible = false
                    app_icon.isVisible = false
                    kill_app.isVisible = false
                    anim_complete.isVisible = true
                    anim_complete.playAnimation()
                    // Clearing first means a second completion pass does not stack another
                    // listener.
                    anim_complete.removeAllUpdateListeners()
                    anim_complete.addAnimatorUpdateListener(BoostAnimationListener(this))
                }
            },IgnoreErrorConsumer)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1001 -> {
                // Before API 23 the overlay permission is not checked. Otherwise, without it, the
                // overlay settings screen opens and its result comes back as 1002.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
                    startBoostAnimation()
                } else {
                    if (Build.VERSION.SDK_INT >= 23) {
                        val intent = Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + packageName)
                        )
                        // If no activity handles the overlay settings intent, the animation starts
                        // at once and the flag below is still set.
                        try {
                            startActivityForResult(intent, 1002)
                        } catch (e: Exception) {
                            startBoostAnimation()
                        }
                    }
                    // Tied to lifecycleScope, so the flag is not set if the activity is destroyed
                    // within the 400 ms.
                    lifecycleScope.launch {
                        delay(400)
                        App.overlaySettingsOpened = true
                    }
                }
                AnalyticsTracker.getInstance().logEvent("authority_get_appview") {
                    val usageStatsManager =
                        getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
                    val time = System.currentTimeMillis()
                    val stats = usageStatsManager.queryUsageStats(
                        UsageStatsManager.INTERVAL_DAILY,
                        time - (1000 * 60 * 60 * 48),
                        time
                    )
                    // Records whether usage stats are now available, using the same 48 hour query
                    // as setupViews.
                    it.putString("power", ((!stats.isEmpty()).toString()))
                }

            }
            1002 -> {
                // Starts the animation whether or not the overlay permission was granted; the log
                // records which.
                startBoostAnimation()
                AnalyticsTracker.getInstance().logEvent("authority_get_float") {
                    val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) Settings.canDrawOverlays(this@BoostActivity) else true
                    it.putString("power", flag.toString())
                }
            }
        }
    }

    /**
     * Does not call super, so the activity stays open and the dialog decides what happens next.
     */
    override fun onBackPressed() {
        stopAppCycle()
        // While this stays true, startAppCycle returns early, so onResume cannot restart the cycle
        // behind the dialog.
        isBackPressed = true
        val backDialog = CommonDialogFragment.create(BoostDialogBuilder(this))
        backDialog.show(supportFragmentManager, "showBackDialog")
    }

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
        // Cancels the app load if it is still running, so addAll is not called after destruction.
        if (loadDisposable!=null && !loadDisposable!!.isDisposed) {
            loadDisposable!!.dispose()
        }
        if (intervalDisposable!=null && !intervalDisposable!!.isDisposed) {
            intervalDisposable!!.dispose()
        }
    }

    private fun stopAppCycle() {
        // The disposed reference is kept, and startAppCycle's isDisposed check lets a new interval
        // replace it.
        intervalDisposable?.dispose()
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
        stopAppCycle()
        // Only pauses, so onResume can continue the completion animation from the same frame.
        if (anim_complete.isAnimating) {
            anim_complete.pauseAnimation()
        }
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        // With no app shown yet, the cycle restarts only once animation2 is visible. Before that,
        // the delayed runnable in startBoostAnimation starts it.
        if (shownAppCount == 0) {
            if (animation2.isVisible) {
                startAppCycle()
            }
        } else {
            startAppCycle()
        }
        if (anim_complete.isVisible) {
            anim_complete.resumeAnimation()
        }

    }

    /**
     * A shared no-op error handler for the interval subscription.
     */
    object IgnoreErrorConsumer: Consumer<Throwable> {
        override fun accept(throwable: Throwable) { }
    }
}
