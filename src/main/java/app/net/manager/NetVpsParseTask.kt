/*
 * Processes a server list fetched from the network with the same ping, country filter and
 * best-server steps as the local loader. It saves the response to the cache and uploads the pinged
 * list in coroutines launched on the given scope. Neither is awaited, so invoke returns without
 * waiting for them. The response object is modified in place and returned.
 */
package app.net.manager

import app.analytics.FileSizeUtils
import app.cache2.AppConfig
import com.renroto.secure.net.model.VpsModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class NetVpsParseTask(private val response: VpsModel.Response) {
    suspend operator fun invoke(scope: CoroutineScope): VpsModel.Response? {
        // The save runs alongside the pings and works on this same response object, whose servers
        // field is reassigned further down.
        scope.launch {
            withContext(Dispatchers.IO) {
                preloadResponse(response)
            }
        }
        val servers = response.servers
        val list = servers?.map {
            scope.async {
                // measurePing gets false here, where the local loader passes true.
                it.ping = FileSizeUtils.measurePing(it.host, false)
                return@async it
            }
        }?.map { it.await() }?.sortedWith(Comparator { server, server2 ->
            compareValues(server.ping, server2.ping)
        })?.toMutableList()

        // Every pinged server, not response.servers, which is narrowed to one per city below.
        scope.launch {
            VpsManager.uploadServerStatus(list)
        }

        val serversCityGroup = ArrayList<VpsModel.Server>()

        val filterCountry = AppConfig.filterCountry
        if (!filterCountry.isNullOrEmpty()) {
            list?.let {
                val filterCountryTargetList =
                    it.filter { filterCountry.equals(it.country, true) }
                serversCityGroup.addAll(filterCountryTargetList.toMutableList())
            }
        }

        // Pick a random server among those within 20% of the fastest ping
        val maxOptimalDelay = serversCityGroup.minByOrNull { it.ping!! }?.ping ?: 200F
        val groupList = serversCityGroup.filter {
            it.ping!! <= maxOptimalDelay * 1.2
        }
        val optimalServer = groupList.randomOrNull()
        Timber.d("最优服务器-${optimalServer?.alisa_name}")

        response.servers = VpsManager.distinctServersByCity(list, optimalServer)

        response.cert_url?.let { AppConfig.certUrl = it }
        response.cert_ver?.let { AppConfig.certVersion = it }
        response.servers?.let { VpsManager.serverList = it }

        Timber.d("Vpn使用网络数据")
        // The result is never null here, although the return type allows it.
        return response

    }

    private suspend fun preloadResponse(response: VpsModel.Response) {
        VpsManager.saveDataInCache(response)
    }


}
