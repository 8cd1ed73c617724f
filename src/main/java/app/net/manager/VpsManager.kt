/*
 * Handles VPN server lists: it holds a mutable server list field, parses and loads lists through
 * task objects, reads and writes the cache on the IO dispatcher, groups servers by city and
 * reports their status to the API. Dependencies come from the Koin instance that CoroutineUtils
 * supplies.
 */
package app.net.manager

import app.cache.RequestBuilder
import com.renroto.secure.net.model.VpsModel
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.cache.remote.TimeoutApi
import app.util.CoroutineUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import timber.log.Timber

object VpsManager : KoinComponent {

    @JvmField
    var serverList: List<VpsModel.Server> = ArrayList()

    /**
     * Pings and picks from a server list the API returned, caches it and publishes it.
     */
    suspend fun parseNetVps(resp: VpsModel.Response): VpsModel.Response? = coroutineScope {
        NetVpsParseTask(resp)(this)
    }

    /**
     * The cached server list, or the bundled one when nothing is cached, pinged, picked and published.
     */
    suspend fun loadLocalVps(): VpsModel.Response? = coroutineScope {
        LocalVpsLoadTask()(this)
    }

    // The bodies are VpnCacheReader and VpnCacheWriter, run on the IO dispatcher.
    @Suppress("UNCHECKED_CAST")
    suspend fun getServersFromCache(): VpsModel.Response? =
        withContext(Dispatchers.IO, VpnCacheReader(null) as suspend CoroutineScope.() -> VpsModel.Response?)

    @Suppress("UNCHECKED_CAST")
    suspend fun saveDataInCache(resp: VpsModel.Response) {
        withContext(Dispatchers.IO, VpnCacheWriter(resp, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Keeps one server per city in first-seen order; the one matching currentFetch's alias takes
     * its city's slot and is marked selected. E.g. A(X), B(X, alias b), C(Y) with currentFetch b
     * gives [B, C] with B selected; with currentFetch null it gives [A, C] with A selected. A
     * non-null currentFetch that matches nothing selects none.
     */
    fun distinctServersByCity(originalList: List<VpsModel.Server>?, currentFetch: VpsModel.Server?): List<VpsModel.Server> {
        val distinctMap = LinkedHashMap<String, VpsModel.Server>()

        originalList?.find { it.alisa_name == currentFetch?.alisa_name }?.apply {
            selected = true
            distinctMap[this.city] = this
        }

        originalList?.forEach { server ->
            if (!distinctMap.containsKey(server.city)) {
                distinctMap[server.city] = server
            }
        }

        if (currentFetch == null) {
            distinctMap.values.firstOrNull()?.selected = true
        }

        return distinctMap.values.toList()
    }
    /**
     * Any exception from building or sending the report is logged and not rethrown.
     */
    suspend fun uploadServerStatus(
        list: List<VpsModel.Server>?
    ) {
        try {
            val api = get<TimeoutApi>()
            val requestBody = RequestBuilder.buildRequestBody(get(),list)
            api.upload(requestBody)
        } catch (e: Exception) {
            Timber.e(e)
            e.printStackTrace()
        }
    }

    /**
     * Koin lookups in this object, such as get in uploadServerStatus, resolve against this
     * instance.
     */
    override fun getKoin(): Koin = CoroutineUtils.koin()

}
