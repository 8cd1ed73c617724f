/*
 * Loads the VPN server list for the UI, exposing it and a loading flag as LiveData. getServersList
 * sets the flag on the main thread, fetches on the IO dispatcher, posts the list and clears the
 * flag; on failure the exception handler clears the flag instead.
 */
package app.vpn.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renroto.secure.net.model.VpsModel
import app.net.manager.VpsServersFetch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class ServerViewModel : ViewModel() {

    val serverLiveData = MutableLiveData<List<VpsModel.Server>>()
    val loadingLiveData = MutableLiveData<Boolean>()

    fun getServersList() {
        // Uncaught failures of the launched coroutine go to ServerErrorHandler rather than
        // crashing.
        viewModelScope.launch(ServerErrorHandler(this@ServerViewModel)) {
            // 开始加载，更新状态
            loadingLiveData.value = true

            // 在后台线程执行耗时操作
            withContext(Dispatchers.IO) {
                // VpsServersFetch is the block run on IO. A null server list leaves serverLiveData
                // at its previous value.
                val servers = withContext(Dispatchers.IO, VpsServersFetch())?.servers
                servers?.let {
                    // 更新 LiveData
                    serverLiveData.postValue(it)
                }

                // 完成加载，更新状态
                loadingLiveData.postValue(false)
            }
        }
    }

    /**
     * Holds the view model so a failed load can reset its loading flag; it registers under the
     * CoroutineExceptionHandler key so launch picks it up.
     */
    private class ServerErrorHandler(private val viewModel: ServerViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // 处理异常，更新状态
            viewModel.loadingLiveData.value = false

            // 记录异常信息
            Timber.e(exception)
        }
    }

}
