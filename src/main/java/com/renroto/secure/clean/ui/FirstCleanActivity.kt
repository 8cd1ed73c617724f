/*
 * Plays a Lottie animation, then swaps it for a clean prompt whose size figure is
 * DurationUtils.estimateSize of the milliseconds since the last recorded clean. A coroutine tied
 * to the activity lifecycle restarts the animation every 500 ms until the update listener marks it
 * finished. Tapping the optimize view passes the size to CleanActivity and closes this screen.
 */
package com.renroto.secure.clean.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.di.BaseActivity
import app.analytics.FileSizeUtils
import app.settings.SettingsStore
import app.clean.garbage2.DurationUtils
import com.airbnb.lottie.LottieAnimationView
import com.renroto.secure.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class FirstCleanActivity : BaseActivity() {
    companion object {
        /**
         * Held in the companion, so once any instance finishes the animation, later instances in
         * the same process skip the replay loop.
         */
        var animationFinished: Boolean = false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_first_clean
    }

    override fun setupViews() {
        val lottieView = findViewById<LottieAnimationView>(R.id.lottieView)
        val layout_clean = findViewById<View>(R.id.layout_clean)
        val tv_first_garbage = findViewById<TextView>(R.id.tv_first_garbage)
        val tv_optimize = findViewById<View>(R.id.tv_optimize)
        lottieView.addAnimatorUpdateListener { animation ->
            if (animation.animatedFraction == 1f) {
                animationFinished = true
                layout_clean.visibility = View.VISIBLE
                lottieView.apply {
                    pauseAnimation()
                    visibility = View.GONE
                }
            }
        }

        val now = System.currentTimeMillis()
        var lastClean = SettingsStore.getInstance(this).getLastCleanTime()
        lastClean = DurationUtils.estimateSize(now - lastClean)
        // A negative estimate is shown and passed on as 0.
        val size = if (lastClean < 0) 0L else lastClean
        tv_first_garbage.text = FileSizeUtils.formatSize(size)

        tv_optimize.setOnClickListener {
            startActivity(Intent(this, CleanActivity::class.java).putExtra("size", size))
            finish()
        }

        // 动画未结束时，每 500 毫秒检查一次，未在播放则重新播放
        lifecycleScope.launch {
            while (isActive) {
                delay(500)
                if (!animationFinished) {
                    if (!lottieView.isAnimating) {
                        lottieView.playAnimation()
                    }
                }
            }
        }
    }
}
