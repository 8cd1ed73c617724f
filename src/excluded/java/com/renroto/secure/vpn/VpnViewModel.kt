/*
 * Drives an Android VPN connection that works through a fixed, ordered list of protocol attempts
 * until one succeeds. start loads credentials in the background, registers this object with
 * VpnStatusManager and fills connectModes with three attempts: OpenVPN, then IKEv2, then an
 * OpenVPN fallback. connectVpn builds server configs for the attempt at connectIndex from the
 * server held in serverLiveData and hands them to VpnHelper. onStatusChanged moves to the next
 * attempt on each CONNECT_FAIL and publishes failure only after the last one. start must run
 * before connectVpn or stopVpn, because it creates the lateinit vpnHelper and the mode list.
 */
package com.renroto.secure.vpn

import android.app.Application
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.crypt.CryptUtils
import com.renroto.secure.R
import com.renroto.secure.net.model.AutoConnectModel
import com.renroto.secure.net.model.VpsModel
import com.google.gson.Gson
import com.module.vpncore.VpnHelper
import module.common.base.app.AppInfo
import module.common.base.app.api.CredentialApi
import module.common.base.app.config.ConfigBuilder
import module.common.base.core.utils.NetUtils
import module.common.base.core.utils.SPUtils
import module.vpn.core.VpnProtocol
import module.vpn.core.VpnStatusManager
import module.vpn.core.credential.ikev2.CredentialStore
import module.vpn.core.credential.openvpn.OpenVpnStore
import module.vpn.core.server.ServerConfig
import module.vpn.core.state.model.ConnectRecord
import module.vpn.core.state.model.VpnState
import module.vpn.core.state.model.VpnStatusListener
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

/**
 * Listens to VpnStatusManager through onStatusChanged and exposes results to the UI through the
 * three LiveData fields.
 */
class VpnViewModel : ViewModel(), KoinComponent, VpnStatusListener {

    // ikev2协议配置，两个ikev2
    private val ikev2Modes = listOf(
        AutoConnectModel.Mode(0, 2, 10),
        AutoConnectModel.Mode(0, 2, 10)
    )

    // openvpn首次配置，两个openvpn
    private val openVpnModes = listOf(
        AutoConnectModel.Mode(0, 2, 10),
        AutoConnectModel.Mode(0, 2, 10)
    )

    // openvpn后备选项
    private val openVpnFallbackModes = listOf(
        AutoConnectModel.Mode(0, 1, 10),
        AutoConnectModel.Mode(0, 1, 10)
    )
    /**
     * Ordered attempts, indexed by connectIndex; each entry's mode selects OpenVPN (1) or IKEv2
     * (2), and its configs become one ServerConfig each.
     */
    private val connectModes: MutableList<AutoConnectModel.ConnectMode> = mutableListOf()
    private val openVpnConfigs = mutableListOf<ServerConfig>()
    private val ikev2Configs = mutableListOf<ServerConfig>()
    private lateinit var vpnHelper: VpnHelper

    /**
     * Position of the current attempt in connectModes; it returns to 0 after a successful
     * connection or after every attempt has failed.
     */
    private var connectIndex = 0
    val serverLiveData = MutableLiveData<VpsModel.Server>()
    val connectStatus = MutableLiveData<VpnState>()
    val regionBlocked = MutableLiveData<Boolean>()

    override fun onStatusChanged(state: VpnState) {
        q.a.a.a("vpn state=${state}")
        // Updated on every state change, so the shared flag in the companion tracks whichever
        // instance reported last.
        isConnected = state == VpnState.CONNECTED
        if (state == VpnState.CONNECT_FAIL) {
            // The status history is uploaded before the index moves on, while serverLiveData still
            // holds the server that failed.
            uploadConnectStatus(VpnStatusManager.getInstance().statusList)
            // With three modes, failures at index 0 and 1 retry with attempts 1 and 2; a failure
            // at index 2 makes the index 3, which is not below 3, so it resets. Failures that lead
            // to a retry are never posted to connectStatus, so observers see only the final
            // CONNECT_FAIL.
            connectIndex++
            if (connectIndex < connectModes.size) {
                connectVpn()
            } else {
                connectIndex = 0
                connectStatus.value = VpnState.CONNECT_FAIL
            }
        } else {
            connectStatus.value = state
            if (state == VpnState.CONNECTED) {
                connectIndex = 0
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters so the manager stops calling back into a cleared ViewModel.
        VpnStatusManager.getInstance().removeListener(this)
    }

    /**
     *  udp 端口选择
     *  例如 1230,udp:1000,udp:1004,udp:1005,tcp:1001
     */
    fun pickUdpPort(configs: AutoConnectModel.Mode, port: String): String {
        // Keeps only entries containing "udp:" (case-insensitive) and strips that prefix. For
        // "1230,udp:1000,udp:1004,tcp:1001", the candidates are 1000 and 1004; bare entries such
        // as 1230 are dropped.
        val udpPort = port.split(",")
            .filter { it.contains("udp:", true) }
            .map { it.replace("udp:", "", true) }
        // Uses the candidate equal to the mode's port when there is one, else a random candidate;
        // random() throws NoSuchElementException when the list has no udp entries.
        return udpPort.find { it == configs.port.toString() } ?: udpPort.random()
    }

    /**
     * 端口选择，type 为 1 时取 tcp 端口，否则取 udp 端口
     * 例如 1230,udp:1000,udp:1004,udp:1005,tcp:1001
     */
    private fun pickTcpPort(configs: AutoConnectModel.Mode, s: String): String {
        val tcpPort = s.split(",")
            .filter { it.contains("tcp:", true) }
            .map { it.replace("tcp:", "", true) }
        val udpPort = s.split(",")
            .filter { it.contains("udp:", true) }
            .map { it.replace("udp:", "", true) }
        // Type 1 takes the tcp list and any other type the udp list. With the same example string,
        // type 1 yields "1001"; other types choose between 1000 and 1004.
        val ports = if (configs.type == 1) tcpPort else udpPort
        return ports.find { it == configs.port.toString() } ?: ports.random()
    }

    /**
     * 加载证书和文件解密
     */
    private fun initCredential() {
        viewModelScope.launch(Dispatchers.IO) {
            val context: Context = get()
            // Sources are tried in order: the cached JSON, then the encrypted bundled asset on a
            // first launch (launchCount at most 1), then the network with the asset as fallback.
            val readCredential = SPUtils.getInstance(context).readCredential()!!
            val credential: VpsModel.Credential
            if (readCredential.isNotEmpty()) {
                q.a.a.a("初始化本地缓存证书")
                credential = get<Gson>().fromJson(
                    SPUtils.getInstance(context).readCredential(),
                    VpsModel.Credential::class.java
                )
            } else if (AppInfo.launchCount <= 1) {
                q.a.a.a("初始化本地文件证书")
                credential = get<Gson>().fromJson(
                    CryptUtils.decryptData(get<Application>().assets.open("credential").use { it.readBytes() })
                        .decodeToString(),
                    VpsModel.Credential::class.java
                )
            } else {
                credential = try {
                    val remote = get<CredentialApi>().requestCredential(
                        AppInfo.appKey,
                        ConfigBuilder.buildConfig(context)
                    ) as? VpsModel.Credential
                    // Only a response that casts to Credential with status 200 is accepted and
                    // written to the cache. Later launches then take the first branch and skip the
                    // network.
                    if (remote != null && remote.status == 200) {
                        q.a.a.a("初始化网络请求证书")
                        SPUtils.getInstance(context).writeCredential(get<Gson>().toJson(remote))
                        remote
                    } else {
                        q.a.a.a("网络请求失败,初始化本地文件证书")
                        get<Gson>().fromJson(
                            CryptUtils.decryptData(get<Application>().assets.open("credential").use { it.readBytes() })
                                .decodeToString(),
                            VpsModel.Credential::class.java
                        )
                    }
                } catch (e: Exception) {
                    // Any exception from the request falls back to the bundled asset, the same as
                    // a non-200 reply.
                    q.a.a.a("网络请求失败,初始化本地文件证书")
                    get<Gson>().fromJson(
                        CryptUtils.decryptData(get<Application>().assets.open("credential").use { it.readBytes() })
                            .decodeToString(),
                        VpsModel.Credential::class.java
                    )
                }
            }
            // The shared stores are filled on the IO dispatcher, so this can finish after start
            // has returned.
            CredentialStore.username = credential.username
            CredentialStore.password = credential.password
            CredentialStore.remoteId = credential.remoteId
            CredentialStore.setStrongswan(credential.strongswan)
            OpenVpnStore.save(credential.ovpn)
        }
    }

    fun start(context: FragmentActivity) {
        // 证书/vpn 密钥加载
        initCredential()

        vpnHelper = VpnHelper(context)
        VpnStatusManager.getInstance().addListener(this)
        // Filling the list only when it is empty keeps repeated start calls from adding the three
        // attempts twice.
        if (connectModes.isEmpty()) {
            connectModes.add(AutoConnectModel.ConnectMode(1, openVpnModes))
            connectModes.add(AutoConnectModel.ConnectMode(2, ikev2Modes))
            connectModes.add(AutoConnectModel.ConnectMode(1, openVpnFallbackModes))
        }
    }

    fun connectVpn() {
        // The country check runs before the network and server checks and sets regionBlocked
        // instead of connecting.
        if ("CN".equals(AppInfo.countryCode, true)){
            regionBlocked.value = true
            return
        }
        val context: Context = get()
        if (!NetUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.source_no_network), Toast.LENGTH_SHORT)
                .show()
            return
        }
        val server = serverLiveData.value
        if (server == null) {
            Toast.makeText(context, context.getString(R.string.selected_region_is_empty), Toast.LENGTH_SHORT)
                .show()
            return
        }
        //openvpn
        if (connectModes[connectIndex].mode == 1) {
            // Clearing the list keeps configs from an earlier attempt out of this one. Ports come
            // from the server's oports through pickTcpPort, and each config also gets a flag for
            // whether the mode's type is 2.
            openVpnConfigs.clear()
            connectModes[connectIndex].configs.forEach { configs ->
                openVpnConfigs.add(
                    ServerConfig(
                        serverLiveData.value?.alisa_name,
                        serverLiveData.value?.host,
                        serverLiveData.value?.oports?.let {
                            pickTcpPort(
                                configs,
                                it
                            )
                        },
                        configs.type == 2,
                        10
                    )
                )
            }
            vpnHelper.protocol = VpnProtocol.OpenVPN.name
            vpnHelper.configs = openVpnConfigs
            vpnHelper.connect()
            q.a.a.a("openvpn连接 ")
        } else if (connectModes[connectIndex].mode == 2) {
            // IKEv2 ports come from tports through pickUdpPort, which ignores the mode's type and
            // always picks udp entries.
            ikev2Configs.clear()
            connectModes[connectIndex].configs.forEach { configs ->
                ikev2Configs.add(
                    ServerConfig(
                        serverLiveData.value?.alisa_name,
                        serverLiveData.value?.host,
                        serverLiveData.value?.tports?.let {
                            pickUdpPort(
                                configs,
                                it
                            )
                        }
                    )
                )
            }
            vpnHelper.protocol = VpnProtocol.IKEV2.name
            vpnHelper.configs = ikev2Configs
            vpnHelper.connect()
            q.a.a.a("ikev2连接")
        }
    }

    fun stopVpn() {
        // Disconnects only while the helper reports an active connection, so calling this when
        // idle does nothing.
        if (vpnHelper.isActive) {
            vpnHelper.disconnect()
        }
    }

    fun uploadConnectStatus(list: List<ConnectRecord>) {
        // Exceptions from the upload go to the handler instead of propagating, so a failed upload
        // does not interrupt the retry in onStatusChanged.
        viewModelScope.launch(CoroutineExceptionHandler { _, exception -> q.a.a.c(exception) }) {
            withContext(Dispatchers.IO) {
                // Uses the CredentialApi binding registered under the "timeout" qualifier, not the
                // default one used by initCredential.
                val service = get<CredentialApi>(named("timeout"))
                val config =
                    ConfigBuilder.buildUploadConfig(get(), list, serverLiveData.value)
                service.uploadStatus(config)
            }
        }
    }

    companion object {
        @JvmStatic
        var isConnected = false
    }
}
