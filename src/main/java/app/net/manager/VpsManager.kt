package app.net.manager

import app.cache.RequestBuilder
import com.renroto.secure.net.model.VpsModel
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.net.api.TimeoutApi
import app.util.CoroutineUtils
import timber.log.Timber

object VpsManager : KoinComponent {

    var serverList: List<VpsModel.Server> = ArrayList()

    fun distinctServersByCity(originalList: List<VpsModel.Server>?, currentFetch: VpsModel.Server?): List<VpsModel.Server> {
        val distinctMap = LinkedHashMap<String, VpsModel.Server>()

        // The server whose alisa_name matches currentFetch goes in first and is flagged selected,
        // so it holds its city's slot and heads the result.
        originalList?.find { it.alisa_name == currentFetch?.alisa_name }?.apply {
            selected = true
            distinctMap[this.city] = this
        }

        // Other servers only fill cities not yet present. The first one per city, in list order,
        // wins.
        originalList?.forEach { server ->
            if (!distinctMap.containsKey(server.city)) {
                distinctMap[server.city] = server
            }
        }

        // With no currentFetch, the first distinct server is selected. If currentFetch is set but
        // has no match, none is selected. A null or empty list gives an empty result.
        if (currentFetch == null) {
            distinctMap.values.firstOrNull()?.selected = true
        }

        return distinctMap.values.toList()
    }
    suspend fun uploadServerStatus(
        list: List<VpsModel.Server>?
    ) {
        // Any failure is logged and swallowed, so an upload error never reaches the caller.
        try {
            val api = get<TimeoutApi>()
            val requestBody = RequestBuilder.buildRequestBody(get(),list)
            api.upload(requestBody)
        } catch (e: Exception) {
            Timber.e(e)
            e.printStackTrace()
        }
    }

    override fun getKoin(): Koin = CoroutineUtils.koin()

}
