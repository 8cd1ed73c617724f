/*
 * Shows whether storage, usage access and overlay permission are granted, with an icon and a pair
 * of on/off views per row. refreshPermissionStatus re-reads all three rows on every onStart. It
 * also runs one second after returning from the usage or overlay settings screens (codes 101 and
 * 102). Storage request results are handed to CoroutineUtils together with this activity, and the
 * EasyPermissions callbacks below redraw the storage row. Taps on the "off" views go to
 * PermissionClickListener with positions 0, 1 and 2.
 */
package com.renroto.secure.setting

import android.Manifest
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.di.BaseActivity
import app.util.CoroutineUtils
import com.renroto.secure.R
import pub.devrel.easypermissions.EasyPermissions

/**
 * Shows the grant state of the storage, usage access and overlay permissions. The overrides
 * onPermissionsGranted and onPermissionsDenied redraw only the storage row.
 */
class PermissionsActivity: BaseActivity(), EasyPermissions.PermissionCallbacks {

    companion object {
        /**
         * Position of the storage row in PermissionClickListener's switch; the other rows pass 1
         * and 2 literally.
         */
        const val defaultCode = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_permission
    }

    override fun setupViews() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The up arrow reaches onOptionsItemSelected, which finishes the activity.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<TextView>(R.id.storage_switch_off).setOnClickListener(PermissionClickListener(defaultCode,this))
        findViewById<TextView>(R.id.usage_switch_off).setOnClickListener(PermissionClickListener(1,this))
        findViewById<TextView>(R.id.notice_switch_off).setOnClickListener(PermissionClickListener(2,this))
    }

    fun refreshPermissionStatus() {
        // Before API 23 overlay permission is not a runtime grant, so the row is shown as on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            (findViewById<ImageView>(R.id.notice_icon)).setImageResource(R.drawable.ic_storage_open)
            findViewById<ImageView>(R.id.notice_switch_on).visibility = View.VISIBLE
            findViewById<TextView>(R.id.notice_switch_off).visibility = View.GONE
        } else {
            (findViewById<ImageView>(R.id.notice_icon)).setImageResource(R.drawable.ic_storage_close)
            findViewById<ImageView>(R.id.notice_switch_on).visibility = View.GONE
            findViewById<TextView>(R.id.notice_switch_off).visibility = View.VISIBLE
        }

        // usage access counts as granted when stats of the last 48 hours can be read
        val usageStatsManager = getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val time = System.currentTimeMillis()
        // The window is 1000*60*60*48 = 172,800,000 ms back from now. This fits in Int and is
        // subtracted from a Long. Without access the query returns an empty list. A device with no
        // recorded usage in the window also shows the row as off.
        val stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 60 * 60 * 48, time)
        if (stats.size != 0) {
            (findViewById<ImageView>(R.id.usage_icon)).setImageResource(R.drawable.ic_usage_open)
            findViewById<ImageView>(R.id.usage_switch_on).visibility = View.VISIBLE
            findViewById<TextView>(R.id.usage_switch_off).visibility = View.GONE
        } else {
            (findViewById<ImageView>(R.id.usage_icon)).setImageResource(R.drawable.ic_usage_close)
            findViewById<ImageView>(R.id.usage_switch_on).visibility = View.GONE
            findViewById<TextView>(R.id.usage_switch_off).visibility = View.VISIBLE
        }

        // Only WRITE_EXTERNAL_STORAGE is checked, which is the same permission that row 0
        // requests.
        if (CoroutineUtils.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            (findViewById<ImageView>(R.id.storage_icon)).setImageResource(R.drawable.ic_storage_open)
            findViewById<ImageView>(R.id.storage_switch_on).visibility = View.VISIBLE
            findViewById<TextView>(R.id.storage_switch_off).visibility = View.GONE
        } else {
            (findViewById<ImageView>(R.id.storage_icon)).setImageResource(R.drawable.ic_storage_close)
            findViewById<ImageView>(R.id.storage_switch_on).visibility = View.GONE
            findViewById<TextView>(R.id.storage_switch_off).visibility = View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()
        // Running in onStart means that coming back from any settings screen redraws all rows, not
        // just the ones handled in onActivityResult.
        refreshPermissionStatus()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // super is not called; the whole result is forwarded with this activity as the callback
        // target.
        CoroutineUtils.onRequestPermissionsResult(requestCode,permissions,grantResults,this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The resultCode is ignored, because the settings screens report nothing useful; the state
        // is read again from the system instead.
        if(requestCode == 101 || requestCode == 102){
            // The no-argument Handler binds to the calling thread's looper, here the main thread,
            // so the redraw runs on the UI thread.
            Handler().postDelayed({
                refreshPermissionStatus()
            }, 1000)
        }
    }

    /**
     * Whatever requestCode or permissions are passed, only the storage row is switched on.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        (findViewById<ImageView>(R.id.storage_icon)).setImageResource(R.drawable.ic_storage_open)
        findViewById<ImageView>(R.id.storage_switch_on).visibility = View.VISIBLE
        findViewById<TextView>(R.id.storage_switch_off).visibility = View.GONE
    }

    /**
     * Mirror of onPermissionsGranted: the storage row goes back to its off icon and off view.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        //permission deny.
        (findViewById<ImageView>(R.id.storage_icon)).setImageResource(R.drawable.ic_storage_close)
        findViewById<ImageView>(R.id.storage_switch_on).visibility = View.GONE
        findViewById<TextView>(R.id.storage_switch_off).visibility = View.VISIBLE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean{
        return when(item.itemId){
            android.R.id.home -> {
                // Returning true marks the up arrow as consumed.
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
