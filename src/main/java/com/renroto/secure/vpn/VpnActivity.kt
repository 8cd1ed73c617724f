/*
 * Screen that shows a VPN tunnel and drives it through VpnViewModel. setupViews attaches a
 * VpnHelper, registers the view model with VpnStatusManager and replays the current state. It then
 * seeds the connect modes once, binds observers for the server, the state and region blocking, and
 * sets click listeners on the status and change-server views. onStart pushes the selected server
 * from VpsManager. A result with code 1000 from the server picker switches server by disconnecting
 * and reconnecting 500 ms later. Back and up both go through onToggleConnection, which reads
 * connectionState.
 */
package com.renroto.secure.vpn

import android.content.DialogInterface
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.view.WindowInsets
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import app.di.BaseActivity
import app.analytics.AnalyticsTracker
import app.dialog.CommonDialogFragment
import app.net.manager.VpsManager
import app.vpn.viewmodel.DismissDialogAction
import app.vpn.viewmodel.ShowExtraAdCoroutine
import app.vpn.viewmodel.VpnDisconnectDialogAction
import app.vpn.viewmodel.VpnPermissionObserver
import app.vpn.viewmodel.VpnServerObserver
import app.vpn.viewmodel.VpnStatusObserver
import app.vpn.viewmodel.VpnViewModel
import com.module.vpncore.VpnStatusManager
import com.module.vpncore.VpnState
import com.airbnb.lottie.LottieAnimationView
import com.renroto.secure.R
import com.renroto.secure.net.model.AutoConnectModel
import com.renroto.secure.net.model.VpsModel
import com.module.vpncore.VpnHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.VpnClickListener

class VpnActivity : BaseActivity() {

    companion object {
        /**
         * Flag for the server_status listener; the change_server listener gets 1.
         */
        const val defaultFlag = 0

        // After a connect succeeds, or a connected tunnel is stopped: the extra ad.
        @JvmStatic
        fun showExtraAd(activity: VpnActivity) {
            activity.showExtraAd()
        }
    }

    /**
     * Exposed as a plain Java field; onToggleConnection compares it with CONNECTING.
     */
    @JvmField
    var connectionState = VpnState.NOT_CONNECTED //记录当前的连接状态

    /**
     * The extra is read on first access and defaults to false when it is absent.
     */
    private val autoConnect by lazy { intent.getBooleanExtra("auto_connect", false) }

    /**
     * The view model lives in the activity's store, so a recreated activity gets the same instance
     * back.
     */
    val viewModel: VpnViewModel by ViewModelLazy(VpnViewModel::class, StoreProvider(this), DefaultFactoryProvider(this))

    override fun getLayoutId(): Int = R.layout.activity_vpn

    override fun setupViews() {
        viewModel.initCredential(this)

        viewModel.vpnHelper = VpnHelper(this)

        // The current state is replayed right after registering, so the UI is correct even if no
        // new state change arrives.
        VpnStatusManager.Holder.INSTANCE.apply {
            listeners.add(viewModel)
            viewModel.onVpnStateChanged(currentState)
        }

        // The guard keeps a retained view model from collecting duplicate modes when setupViews
        // runs again. The modes are added in this order: backup with 1, primary with 2, fallback
        // with 1.
        if (viewModel.connectModes.isEmpty()) {
            viewModel.connectModes.add(
                AutoConnectModel.ConnectMode(
                    1,
                    viewModel.backupModes
                )
            )
            viewModel.connectModes.add(
                AutoConnectModel.ConnectMode(
                    2,
                    viewModel.primaryModes
                )
            )
            viewModel.connectModes.add(
                AutoConnectModel.ConnectMode(
                    1,
                    viewModel.fallbackModes
                )
            )
        }

        // All three observers are bound to this activity's lifecycle, so they stop when it is
        // destroyed.
        viewModel.selectedServer.observe(this, VpnServerObserver<VpsModel.Server>(this))
        viewModel.stateLiveData.observe(this, VpnStatusObserver<VpnState>(this))
        viewModel.regionBlocked.observe(this, VpnPermissionObserver<Boolean>(this))

        findViewById<ConstraintLayout>(R.id.server_status).setOnClickListener(
            VpnClickListener(
                defaultFlag,
                this
            )
        )

        findViewById<ConstraintLayout>(R.id.change_server).setOnClickListener(
            VpnClickListener(
                1,
                this
            )
        )

        val notification = intent.getStringExtra("NotificationData")

        // Any non-empty value posts "cancel" on the default EventBus. Only the two known values
        // are logged; any other value logs nothing.
        if (!notification.isNullOrEmpty()) {
            EventBus.getDefault().post("cancel")

            when (intent.getStringExtra("NotificationData")) {
                "net_unsafe_dialog" -> AnalyticsTracker.getInstance().logOpenPop("unsafeweb")
                "vpn_bar" -> AnalyticsTracker.getInstance().logNoticeAlert("vpn")
            }
        }

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The status bar height becomes the toolbar's top padding, and the insets are returned
        // unchanged.
        findViewById<Toolbar>(R.id.toolbar).setOnApplyWindowInsetsListener(object : View.OnApplyWindowInsetsListener {
            override fun onApplyWindowInsets(v: View?, insets: WindowInsets): WindowInsets {
                findViewById<View>(R.id.toolbar).apply {
                    setPadding(
                        paddingLeft,
                        insets.systemWindowInsetTop,
                        paddingRight,
                        paddingBottom
                    )
                }
                return insets
            }
        })

        // The block waits until the activity is started and then 500 ms more; it connects only
        // when the auto_connect extra was true.
        lifecycleScope.launchWhenStarted {
            delay(500L)
            if (autoConnect) {
                viewModel.connect()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // If several servers are marked selected, the last one wins; if none is marked, the
        // current value is kept.
        VpsManager.serverList.forEach {
            if (it.selected) {
                viewModel.selectedServer.value = it
            }
        }
    }

    /**
     * Opens the home screen and, when enabled, shows the "start" ad.
     */
    @Suppress("UNCHECKED_CAST")
    fun showExtraAd() {
        // The coroutine object is cast to a suspend lambda so that launch can run it, with null as
        // its second argument.
        lifecycleScope.launch(block = ShowExtraAdCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    // The Java observers and click listener look the status views up under this name.
    fun findCachedView(id: Int): View = findViewById(id)

    fun onToggleConnection() {
        // A confirmation is asked for only while connecting; every other state, including
        // connected, finishes the activity at once.
        if (connectionState == VpnState.CONNECTING) {
            CommonDialogFragment.create(ConfirmStopDialogConfig(this)).show(
                supportFragmentManager, "stop vpn"
            )
        } else {
            lifecycleScope.launch {
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 is the server picker's request code. A missing "data" extra, or one that is not a
        // Server, changes nothing.
        if (requestCode == 1000) {
            val server = data?.getSerializableExtra("data") as? VpsModel.Server
            if (server != null) {
                viewModel.selectedServer.value = server
                viewModel.disconnect()
                // The reconnect is posted on the change_server view, leaving 500 ms between
                // disconnect and connect.
                findViewById<ConstraintLayout>(R.id.change_server).postDelayed(
                    { viewModel.connect() },
                    500
                )
            }
        }
    }

    override fun onBackPressed() {
        // super is not called, so back never closes the screen except through onToggleConnection.
        onToggleConnection()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both Lottie animations are cancelled, and the safe call skips a view that is absent.
        findViewById<LottieAnimationView>(R.id.status_connecting)?.cancelAnimation()
        findViewById<LottieAnimationView>(R.id.status_connected)?.cancelAnimation()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onToggleConnection()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds the stop dialog. Confirm runs VpnDisconnectDialogAction with this config, which
     * carries owner. Cancel runs the shared DismissDialogAction.
     */
    class ConfirmStopDialogConfig(@JvmField val owner: VpnActivity) : Function1<CommonDialogFragment.Builder, Unit> {

        @Suppress("UNCHECKED_CAST")
        override fun invoke(builder: CommonDialogFragment.Builder) {
            builder.apply {
                titleRes = R.string.vpn_change_location_dialog_message
                setPositiveButton(
                    R.string.confirm,
                    VpnDisconnectDialogAction(this@ConfirmStopDialogConfig) as (DialogInterface, Int) -> Unit
                )
                setNegativeButton(R.string.cancel, DismissDialogAction.INSTANCE as (DialogInterface, Int) -> Unit)
            }
        }

    }
}
