/*
 * Base activity: onCreate inflates the layout from getLayoutId, calls setupViews and then makes
 * the status bar transparent.
 */
package app.di

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {
    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun setupViews()

    fun makeStatusBarTransparent() {
        window.run {
            statusBarColor = Color.TRANSPARENT
            // The flags are OR-ed into the current ones, which keeps existing flags and lets the
            // content draw under the status bar.
            decorView.systemUiVisibility =
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate before setupViews so the views it looks up already exist.
        setContentView(getLayoutId())
        setupViews()
        makeStatusBarTransparent()
    }
}
