/*
 * Builds the JSON bodies sent to the server API from device, locale, carrier, app and VPN details
 * read from the platform. Both builders call the same getter functions below, so a change to a
 * getter affects both bodies. The carrier, version and VPN getters catch their own failures and
 * return an empty string, zero or false.
 */
package app.cache

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.analytics.FileSizeUtils
import com.renroto.secure.net.model.VpsModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.net.NetworkInterface
import java.util.Collections

object RequestBuilder {
    fun buildRequestBody(context: Context,list: List<VpsModel.Server>?): JsonObject {
        val jsonObject = JsonObject()
        val serversStatusArray = JsonArray()
        jsonObject.addProperty("country", getCountryCode(context))
        jsonObject.addProperty("ver", getVersionCode(context))
        jsonObject.addProperty("plmn", getOperatorCode(context))
        jsonObject.addProperty("sdk", Build.VERSION.SDK_INT)
        jsonObject.addProperty("adid", FileSizeUtils.getAdvertisingId(context))
        jsonObject.addProperty("simCountryIos", getSimCountryIso2(context))
        jsonObject.addProperty("lang", getLanguageCode(context))
        jsonObject.addProperty("aid", getAndroidId(context))
        jsonObject.addProperty("pkg", context.packageName)
        jsonObject.addProperty("bvpn", hasVpnInterface())
        jsonObject.addProperty("timestamp", System.currentTimeMillis())
        // A null list still yields an empty "serversStatus" array, so the key is always present.
        list?.forEach { server ->
            val serverObject = JsonObject()
            // A server with no ping value reports 1000.
            serverObject.addProperty("pingTime", server.ping?.toInt() ?: 1000)
            serverObject.addProperty("serverIp", server.host)
            serverObject.addProperty("serverCountry", server.country)
            serverObject.addProperty("serverAlias", server.alisa_name)
            serversStatusArray.add(serverObject)
        }
        jsonObject.add("serversStatus",serversStatusArray)
        return jsonObject
    }
    /**
     * Region of the configuration's primary locale, e.g. "US" for en-US; empty when the locale
     * carries no region.
     */
    fun getCountryCode(context: Context): String {
        val locale = context.resources.configuration.locale
        return locale.country
    }

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    fun getLanguageCode(context: Context): String {
        val locale = context.resources.configuration.locale
        return locale.language
    }

    /**
     * Prefers the registered network operator code and falls back to the SIM operator when that is
     * empty; any throwable, or a null or empty result, gives an empty string.
     */
    fun getOperatorCode(context: Context): String {
        return try {
            val tm: TelephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            var operator = tm.networkOperator
            if (TextUtils.isEmpty(operator)) operator = tm.simOperator
            operator
        } catch (ignore: Throwable) {
            ""
        }.let { if (it == null || TextUtils.isEmpty(it)) "" else it }
    }

    /**
     * Same device fields as buildRequestBody but without server status, and the time goes under
     * "currentTime" rather than "timestamp".
     */
    fun buildBaseParams(context: Context): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("country", getCountryCode(context))
        jsonObject.addProperty("lang", getLanguageCode(context))
        jsonObject.addProperty("ver", getVersionCode(context))
        jsonObject.addProperty("sdk", Build.VERSION.SDK_INT)
        jsonObject.addProperty("aid", getAndroidId(context))
        jsonObject.addProperty("adid", FileSizeUtils.getAdvertisingId(context))
        jsonObject.addProperty("pkg", context.packageName)
        jsonObject.addProperty("plmn", getOperatorCode(context))
        jsonObject.addProperty("simCountryIos", getSimCountryIso2(context))
        jsonObject.addProperty("bvpn", hasVpnInterface())
        jsonObject.addProperty("currentTime",System.currentTimeMillis())
        return jsonObject
    }

    /**
     * Any exception from the telephony service leaves the result as the empty string.
     */
    fun getSimCountryIso2(context: Context): String {
        var simCountryIos = ""
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            simCountryIos = tm.simCountryIso
        } catch (e: Exception) {
        }
        return simCountryIos
    }

    /**
     * Reads the legacy integer versionCode of this package; a missing package returns 0 after
     * printing the stack trace.
     */
    fun getVersionCode(context: Context): Int {
        val pm: PackageManager = context.packageManager
        var code = 0
        try {
            val pi = pm.getPackageInfo(context.packageName, 0)
            code = pi.versionCode
            return code
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return 0
        }
    }

    /**
     * Counts as a VPN any interface that is up, has at least one address and whose name contains
     * "tun" or "ppp", such as tun0 or ppp0. The loop stops at the first match, and any failure
     * while listing interfaces returns false.
     */
    fun hasVpnInterface(): Boolean {
        var hasVpn = false
        try {
            val networkInterfaces = NetworkInterface.getNetworkInterfaces()
            for (networkInterface in Collections.list(networkInterfaces)) {
                if (networkInterface.isUp && networkInterface.interfaceAddresses.size != 0 && (networkInterface.name.contains(
                        "tun"
                    ) || networkInterface.name.contains("ppp"))
                ) {
                    hasVpn = true
                    break
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return hasVpn
    }
}
