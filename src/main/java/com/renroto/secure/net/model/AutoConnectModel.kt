/*
 * Serializable holders that pair a connect mode with its list of port, type and timeout configs.
 */
package com.renroto.secure.net.model

import androidx.annotation.Keep
import java.io.Serializable

interface AutoConnectModel {
    @Keep
    data class ConnectMode(var mode: Int, var configs: List<Mode>) : Serializable

    @Keep
    data class Mode(var port: Int, var type: Int, var timeout: Int) : Serializable
}
