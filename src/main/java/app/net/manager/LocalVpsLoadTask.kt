/*
 * Loads the server list from local data: the cached response, read on the IO dispatcher, or else
 * the encrypted asset. It pings every server concurrently, picks a best server among those in the
 * configured country, and reduces the list with VpsManager.distinctServersByCity. It then copies
 * the cert settings and the reduced list into AppConfig and VpsManager.
 */
package app.net.manager

import android.content.Context
import app.analytics.FileSizeUtils
import app.cache2.AppConfig
import com.crypt.CryptUtils
import com.renroto.secure.net.model.VpsModel
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import timber.log.Timber

class LocalVpsLoadTask {
    suspend operator fun invoke(scope: CoroutineScope): VpsModel.Response? {

        var cacheResponse = withContext(Dispatchers.IO) {
            loadCachedResponse()
        }

        // Fall back to the encrypted server list bundled in the assets
        if (cacheResponse == null) {
            // Reading and decrypting the asset runs on the caller's dispatcher, not inside the IO
            // context above. Without the asset there is no local list, and the callers' loops go on.
            cacheResponse = try {
                VpsManager.getKoin().get<Gson>().fromJson(
                    CryptUtils.decryptData(
                        VpsManager.getKoin().get<Context>().assets.open("vpslist").use { it.readBytes() }
                    ).decodeToString(), VpsModel.Response::class.java
                )
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
        }
        // Each ping runs in its own async child of the caller's scope, so pings overlap; awaiting
        // them in order and then sorting gives ascending ping, and compareValues puts null pings
        // first.
        val list = cacheResponse?.servers?.map {
            scope.async {
                it.ping = FileSizeUtils.measurePing(it.host, true)
                return@async it
            }
        }?.map { it.await() }?.sortedWith(Comparator { server, server2 ->
            compareValues(server.ping, server2.ping)
        })?.toMutableList()

        val serversCityGroup = ArrayList<VpsModel.Server>()
        val filterCountry = AppConfig.filterCountry
        // With no country filter, or no server in that country, the candidate group stays empty
        // and optimalServer ends up null.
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

        // This is reassigned before serverList is set below, so VpsManager.serverList gets the
        // reduced list rather than the full pinged one.
        cacheResponse?.servers = VpsManager.distinctServersByCity(list, optimalServer)

        // Null fields leave the earlier AppConfig values unchanged.
        cacheResponse?.cert_url?.let { AppConfig.certUrl = it }
        cacheResponse?.cert_ver?.let { AppConfig.certVersion = it }
        cacheResponse?.servers?.let { VpsManager.serverList = it }

        Timber.d("Vpn使用本地数据")

        // The result is null only when neither the cache nor the asset gives a response.
        return cacheResponse
    }

    private suspend fun loadCachedResponse(): VpsModel.Response? {
        return VpsManager.getServersFromCache()
    }
}
