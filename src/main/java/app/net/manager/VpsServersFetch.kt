package app.net.manager

import android.content.Context
import app.cache.RequestBuilder
import app.cache.remote.TimeoutApi
import com.renroto.secure.net.model.VpsModel
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Fetches the server list (POST vpslist); only status 1 with servers counts, anything else or a
 * failed request falls back to the local list. Either way VpsManager.serverList is set.
 */
class VpsServersFetch : suspend (CoroutineScope) -> VpsModel.Response? {
    override suspend fun invoke(scope: CoroutineScope): VpsModel.Response? {
        val resp = try {
            VpsManager.getKoin().get<TimeoutApi>()
                .getServers(RequestBuilder.buildBaseParams(VpsManager.getKoin().get<Context>()))
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
        return if (resp != null && resp.status == 1 && !resp.servers.isNullOrEmpty()) {
            VpsManager.parseNetVps(resp)
        } else {
            VpsManager.loadLocalVps()
        }
    }
}
