/*
 * Drives VPN connections from a ViewModel: connect() turns the selected server and the current
 * connect mode into server configs for OpenVPN or IKEv2 and hands them to vpnHelper. State changes
 * arrive through onVpnStateChanged, which publishes them to stateLiveData. On a failed attempt it
 * instead reports per-port results through uploadConnectStatus and retries with the next entry of
 * connectModes. currentIndex is the cursor shared by these methods and is reset to 0 on success or
 * after the last mode fails. initCredential fills CredentialStore and OpenVpnStore in the
 * background, and vpnHelper must be assigned before connect() or disconnect() runs.
 */
package app.vpn.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.FileSizeUtils
import app.cache2.AppConfig
import app.cache.remote.TimeoutApi
import app.cache.RequestBuilder
import app.settings.SettingsStore
import com.crypt.CryptUtils
import com.renroto.secure.R
import com.renroto.secure.net.model.AutoConnectModel
import com.renroto.secure.net.model.VpsModel
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.module.vpncore.CredentialStore
import com.module.vpncore.OpenVpnStore
import com.module.vpncore.VpnHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import com.module.vpncore.VpnProtocol
import com.module.vpncore.VpnStatusManager
import com.module.vpncore.ServerConfig
import com.module.vpncore.PortStatus
import com.module.vpncore.VpnState
import com.module.vpncore.VpnStateListener
import timber.log.Timber

/**
 * KoinComponent lets the bare get<>() calls resolve dependencies, and VpnStateListener is the
 * callback the status manager's listener list invokes; viewModelScope work is cancelled when the
 * ViewModel is cleared.
 */
class VpnViewModel : ViewModel(), KoinComponent, VpnStateListener {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so connect()
     * and disconnect() both depend on it being set first.
     */
    lateinit var vpnHelper: VpnHelper
    /**
     * Points into connectModes at the mode the next connect() uses; it only moves forward on
     * CONNECT_FAIL.
     */
    var currentIndex = 0
    val backupModes = listOf(AutoConnectModel.Mode(0, 2, 10), AutoConnectModel.Mode(0, 2, 10))
    val primaryModes = listOf(AutoConnectModel.Mode(0, 2, 10), AutoConnectModel.Mode(0, 2, 10))
    val fallbackModes = listOf(AutoConnectModel.Mode(0, 1, 10), AutoConnectModel.Mode(0, 1, 10))

    /**
     * Both lists are cleared and refilled on each attempt of their protocol, with one ServerConfig
     * per config entry of the current mode.
     */
    var openVpnConfigs: MutableList<ServerConfig> = mutableListOf()
    var ikev2Configs: MutableList<ServerConfig> = mutableListOf()
    /**
     * connect() refuses to start while this is null, and uploadConnectStatus reads it when its
     * coroutine runs, not when the failure happened.
     */
    var selectedServer = MutableLiveData<VpsModel.Server>()
    var stateLiveData = MutableLiveData<VpnState>()
    /**
     * Set to true when connect() stops for a CN country code; nothing in this class sets it back
     * to false.
     */
    var regionBlocked = MutableLiveData<Boolean>()

    /**
     * Assigning LiveData.value must happen on the main thread, so this callback has to be
     * delivered there.
     */
    override fun onVpnStateChanged(state: VpnState) {
        Timber.d("vpn state=$state")
        isConnected = state == VpnState.CONNECTED
        // Trace with two modes: failure at index 0 uploads the report, then index 1 is tried; a
        // second failure makes the index 2, which is not below 2, so it resets to 0 and only then
        // publishes CONNECT_FAIL.
        if (state == VpnState.CONNECT_FAIL) {
            uploadConnectStatus(VpnStatusManager.getInstance().portStatusList)
            // On failure, move on to the next connect mode until all have been tried
            if (++currentIndex < connectModes.size) {
                connect()
            } else {
                currentIndex = 0
                stateLiveData.value = VpnState.CONNECT_FAIL
            }
        } else {
            // Every other state is published as is, so observers never see the intermediate
            // failures between modes.
            stateLiveData.value = state
            if (state == VpnState.CONNECTED) {
                currentIndex = 0
            }
        }
    }

    fun connect() {
        // The comparison ignores case, so "cn" also blocks; the method returns before any network
        // check or attempt.
        if (AppConfig.countryCode.equals("CN", true)) {
            regionBlocked.value = true
            return
        }
        val context = get<Context>()
        // Without an active connected network, a toast is shown and currentIndex is left
        // unchanged.
        val activeNetwork = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (activeNetwork?.isConnected != true) {
            Toast.makeText(context, context.getString(R.string.no_net), Toast.LENGTH_SHORT).show()
            return
        }
        if (selectedServer.value == null) {
            Toast.makeText(context, context.getString(R.string.no_respond), Toast.LENGTH_SHORT).show()
            return
        }
        // Mode 1 builds OpenVPN configs and mode 2 builds IKEv2 configs; any other mode value
        // starts nothing.
        if (connectModes[currentIndex].mode == 1) { //openvpn
            openVpnConfigs.clear()
            for (item in connectModes[currentIndex].configs) {
                val country = selectedServer.value?.alisa_name
                val address = selectedServer.value?.host
                // Example: oports "tcp:443,udp:1194,udp:53" with a config of type 2 and port 53
                // gives udpList ["1194","53"] and picks "53"; with port 8080 it picks a random
                // entry instead.
                val port = selectedServer.value?.oports?.let {
                    val tcpList = mutableListOf<String>()
                    val udpList = mutableListOf<String>()
                    for (p in it.split(",")) {
                        if (p.startsWith("tcp:", true)) {
                            tcpList.add(p.replace("tcp:", "", true))
                        }
                        if (p.startsWith("udp:", true)) {
                            udpList.add(p.replace("udp:", "", true))
                        }
                    }
                    // Type 1 selects the TCP ports, and any other type falls back to the UDP
                    // ports.
                    val currentList = if (item.type == 1) tcpList else udpList
                    // Prefer the configured port, otherwise pick any port of that protocol
                    currentList.firstOrNull { it == item.port.toString() } ?: currentList.randomOrNull()
                }
                // port is null when oports is null or no entry matches the chosen protocol; the
                // fourth argument is true only for type 2.
                openVpnConfigs.add(ServerConfig(country, address, port, item.type == 2, 10))
            }
            vpnHelper.setProtocol(VpnProtocol.OpenVPN.name)
            vpnHelper.setServerConfigs(openVpnConfigs)
            vpnHelper.connect()
            Timber.d("openvpn连接 ")
        } else if (connectModes[currentIndex].mode == 2) {
            ikev2Configs.clear()
            for (item in connectModes[currentIndex].configs) {
                val country = selectedServer.value?.alisa_name
                val address = selectedServer.value?.host
                // IKEv2 reads tports rather than oports and keeps only "udp:" entries, so TCP
                // entries there are ignored.
                val port = selectedServer.value?.tports?.let {
                    val udpList = mutableListOf<String>()
                    for (p in it.split(",")) {
                        if (p.startsWith("udp:", true)) {
                            udpList.add(p.replace("udp:", "", true))
                        }
                    }
                    udpList.firstOrNull { p -> p == item.port.toString() } ?: udpList.randomOrNull()
                }
                ikev2Configs.add(ServerConfig(country, address, port))
            }
            vpnHelper.setProtocol(VpnProtocol.IKEV2.name)
            vpnHelper.setServerConfigs(ikev2Configs)
            vpnHelper.connect()
            Timber.d("ikev2连接")
        }
    }

    fun disconnect() {
        // The helper is only told to disconnect when the status manager reports a connected state;
        // otherwise the call does nothing.
        if (VpnStatusManager.getInstance().connectionState.isConnected()) {
            vpnHelper.disconnect()
        }
    }

    /**
     * Sets the retry order: onVpnStateChanged walks it from index 0 to size minus 1 and then
     * starts over at 0.
     */
    val connectModes: MutableList<AutoConnectModel.ConnectMode> = ArrayList()
    override fun onCleared() {
        super.onCleared()
        // Removing the listener stops state callbacks from reaching this instance after it is
        // cleared.
        VpnStatusManager.getInstance().listeners.remove(this)
    }

    override fun getKoin(): Koin {
        // Every get<>() in this class resolves from the global Koin instance.
        return GlobalContext.get()
    }

    companion object {
        /**
         * Kept in the companion, so it is shared by all instances and overwritten on every state
         * callback.
         */
        @JvmField
        var isConnected = false
    }

    /**
     * 加载证书和文件解密
     */
    fun initCredential(activity: Activity) {
        // This runs on IO and the screen does not wait for it, so the stores are filled later.
        // A failure is only logged.
        viewModelScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, exception -> Timber.e(exception) }) {
            val context: Context = activity.applicationContext
            // The empty-string default is what sends a first run to the remote fetch.
            val readCredential = SettingsStore.getInstance(context).preferences.getString("credential", "")!!
            val credential: VpsModel.Credential
            // A cached credential takes priority; otherwise the server is asked, and the bundled
            // encrypted asset is the last resort.
            if (readCredential.isNotEmpty()) {
                Timber.d("初始化本地缓存证书")
                credential = get<Gson>().fromJson(readCredential, VpsModel.Credential::class.java)
            } else {
                credential = try {
                    val remote = get<TimeoutApi>().fetchCredential(
                        AppConfig.certUrl,
                        RequestBuilder.buildBaseParams(context)
                    )
                    // Only a 200 response is stored, so while the preference stays non-empty later
                    // calls never fetch again.
                    if (remote.status == 200) {
                        Timber.d("初始化网络请求证书")
                        SettingsStore.getInstance(context).editor.putString("credential", get<Gson>().toJson(remote)).apply()
                        remote
                    } else {
                        // A non-200 reply uses the same decrypted bundled asset as the exception
                        // path below.
                        Timber.d("网络请求失败,初始化本地文件证书")
                        get<Gson>().fromJson(
                            CryptUtils.decryptData(get<Application>().assets.open("credential").use { it.readBytes() })
                                .decodeToString(),
                            VpsModel.Credential::class.java
                        )
                    }
                } catch (e: Exception) {
                    // Any exception from the request lands here, and so does a failure inside the
                    // status handling.
                    Timber.d("网络请求失败,初始化本地文件证书")
                    get<Gson>().fromJson(
                        CryptUtils.decryptData(get<Application>().assets.open("credential").use { it.readBytes() })
                            .decodeToString(),
                        VpsModel.Credential::class.java
                    )
                }
            }
            // These assignments run only after one of the three sources produced a credential; an
            // exception in the asset fallback skips them and is only logged.
            CredentialStore.username = credential.username
            CredentialStore.password = credential.password
            CredentialStore.remoteId = credential.remoteId
            CredentialStore.setStrongswan(credential.strongswan)
            OpenVpnStore.save(credential.ovpn)
        }
    }

    // Reports the per-port results of the failed attempt for the selected server
    fun uploadConnectStatus(portList: List<PortStatus>?) {
        // viewModelScope starts on the main thread, and the body switches to IO for the network
        // call.
        viewModelScope.launch(CoroutineExceptionHandler { _, exception ->
            Timber.e(exception)
        }) {
            withContext(Dispatchers.IO) {
                // This uses the "timeout" qualifier, unlike the unqualified TimeoutApi in
                // initCredential.
                val timeoutApi = get<TimeoutApi>(named("timeout"))
                val context = get<Context>()

                val selectServer = selectedServer.value
                val body = JsonObject().also {
                    it.addProperty("country", RequestBuilder.getCountryCode(context))
                    it.addProperty("ver", RequestBuilder.getVersionCode(context))
                    it.addProperty("plmn", RequestBuilder.getOperatorCode(context))
                    it.addProperty("sdk", Build.VERSION.SDK_INT)
                    it.addProperty("adid", FileSizeUtils.getAdvertisingId(context))
                    it.addProperty("simCountryIos", RequestBuilder.getSimCountryIso2(context))
                    it.addProperty("lang", RequestBuilder.getLanguageCode(context))
                    it.addProperty("aid", RequestBuilder.getAndroidId(context))
                    it.addProperty("pkg", context.packageName)
                    it.addProperty("bvpn", RequestBuilder.hasVpnInterface())
                    it.addProperty("timestamp", System.currentTimeMillis())
                    it.addProperty("ip", AppConfig.ip)
                }
                val currentServerJson = JsonObject().also {
                    it.addProperty("auto", "0")
                    // With no selected server, the report still goes out with ping 1000 and empty
                    // strings.
                    it.addProperty("pingTime", selectServer?.ping ?: 1000)
                    it.addProperty("serverIp", selectServer?.host ?: "")
                    it.addProperty("serverCountry", selectServer?.country ?: "")
                    it.addProperty("serverAlias", selectServer?.alisa_name ?: "")
                }
                val portsInfoJson = JsonArray()
                if (portList != null) {
                    for (port in portList) {
                        val portJson = JsonObject().also {
                            it.addProperty("port", port.port)
                            // status is 1 for a port that is not disabled and 0 otherwise; a null
                            // portList sends an empty portsInfo array.
                            it.addProperty("status", if (!port.isDisabled) 1 else 0)
                            it.addProperty("times", port.times)
                            it.addProperty("type", port.type)
                        }
                        portsInfoJson.add(portJson)
                    }
                }
                currentServerJson.add("portsInfo", portsInfoJson)
                body.add("currentServer", currentServerJson)
                // The result of the report is not used, and errors reach only the exception
                // handler's log.
                timeoutApi.reportConnectStatus(body)
            }
        }
    }
}
