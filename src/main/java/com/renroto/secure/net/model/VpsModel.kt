package com.renroto.secure.net.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Replies of the API (vpslist, util/new/ipJson, client/server, client/ping, the credential URL).
 */
interface VpsModel {
    /**
     * One VPN server. oports/tports are comma-separated "tcp:443,udp:1194"; country names the flag
     * asset; city keys the one-per-city list.
     */
    @Keep
    data class Server(
        var alisa_name: String? = null,
        var host: String? = null,
        var oports: String? = null,
        var tports: String? = null,
        var country: String = "",
        var city: String = "",
        var ping: Float? = null,
        var selected: Boolean = false
    ) : Serializable

    @Keep
    data class Response(
        var status: Int = 0,
        var servers: List<Server>? = null,
        var cert_url: String? = null,
        var cert_ver: String? = null
    ) : Serializable

    @Keep
    data class LocationResponse(var ip: String = "", var country_short: String = "") : Serializable

    @Keep
    data class UploadConnectResponse(var status: Int = 0) : Serializable

    @Keep
    data class UploadPingResponse(var status: Int = 0) : Serializable

    @Keep
    data class Credential(
        var status: Int = 0,
        var username: String? = null,
        var password: String? = null,
        var remoteId: String? = null,
        var strongswan: String? = null,
        var ovpn: String? = null
    ) : Serializable
}
