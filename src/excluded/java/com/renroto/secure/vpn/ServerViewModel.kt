/*
 * Fetches the VPN server list on the IO dispatcher and exposes it, together with a loading flag,
 * as LiveData. loadServers sets the flag on the main thread before fetching and clears it with
 * postValue afterwards. If the coroutine throws, the exception handler clears the flag and passes
 * the exception to q.a.a.c.
 */
package com.renroto.secure.vpn

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.shared.base.net.repository.VpsRepository
import com.renroto.secure.net.model.VpsModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ServerViewModel : ViewModel() {
    class ExceptionHandler(private val model: ServerViewModel) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            model.isLoading.value = false
            q.a.a.c(exception)
        }
    }

    val servers = MutableLiveData<List<VpsModel.Server>>()
    val isLoading = MutableLiveData<Boolean>()

    fun loadServers() {
        viewModelScope.launch(ExceptionHandler(this)) {
            isLoading.value = true
            withContext(Dispatchers.IO) {
                // A null response or null server list leaves the previous list in place, but
                // loading is still cleared.
                VpsRepository.fetchServers()?.servers?.let { servers.postValue(it) }
                isLoading.postValue(false)
            }
        }
    }
}
