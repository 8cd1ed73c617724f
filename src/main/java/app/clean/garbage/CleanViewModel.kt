package app.clean.garbage

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.clean.adapter.GarbageCategory
import app.clean.data.CleanRepository
import app.clean.data.FileGarbageInfo
import app.clean.data.GarbageType
import app.clean.data.SizeGarbageInfo
import app.clean.node.item.GarbageDetail
import app.clean.node.item.GarbageEntry
import app.clean.node.item.GarbageGroup
import java.io.File

class CleanViewModel(val repository: CleanRepository) : ViewModel() {

    /**
     * This is the ViewModel's scope context plus v.a.l0.c, so work launched with it is cancelled
     * when the ViewModel is cleared.
     */
    private val ioScope by lazy { viewModelScope.coroutineContext + v.a.l0.c }


    /**
     * Any source change re-adds all four sizes, with missing values counted as 0. For example,
     * cache 100 and apk 50 give 150. residualSize is not included. Because of lazy, the mediator
     * is only built on the first read of totalSize.
     */
    private val totalSizeSource = lazy {
        MediatorLiveData<Long>().apply {
            addSource(cacheSize) {
                value = (cacheSize.value ?: 0L) + (apkSize.value ?: 0L) +
                        (logSize.value ?: 0L) + (adsSize.value ?: 0L)
            }
            addSource(apkSize) {
                value = (cacheSize.value ?: 0L) + (apkSize.value ?: 0L) +
                        (logSize.value ?: 0L) + (adsSize.value ?: 0L)
            }
            addSource(logSize) {
                value = (cacheSize.value ?: 0L) + (apkSize.value ?: 0L) +
                        (logSize.value ?: 0L) + (adsSize.value ?: 0L)
            }
            addSource(adsSize) {
                value = (cacheSize.value ?: 0L) + (apkSize.value ?: 0L) +
                        (logSize.value ?: 0L) + (adsSize.value ?: 0L)
            }
        }
    }
    val totalSize get() = totalSizeSource.value

    val currentFile = MutableLiveData<File>()
    val progress = MutableLiveData<Float>()
    val groupState = MutableLiveData<GarbageCategory.CleanStatus>()
    val groups = MutableLiveData<List<GarbageGroup>>()

    val cacheSize = MutableLiveData<Long>()
    val logSize = MutableLiveData<Long>()
    val residualSize = MutableLiveData<Long>()

    val apkSize = MutableLiveData<Long>()

    val adItems = MutableLiveData<List<GarbageEntry>?>()
    val adsSize = MutableLiveData<Long>()

    val scanState = MutableLiveData<GarbageCategory.CleanStatus>()

    val garbageByType = MutableLiveData<Map<GarbageType, List<GarbageDetail>>>()



    /**
     * Sums the checked Apk entries. With no map or no Apk entry it posts 0. Each info must be a
     * SizeGarbageInfo, or the cast throws.
     */
    fun updateApkSize() {
        val apkSize =
            garbageByType.value?.get(GarbageType.Apk)?.filter { it.checked }
                ?.map { it.info as SizeGarbageInfo }?.sumOf { it.size } ?: 0L
        this.apkSize.postValue(apkSize)
    }

    /**
     * Reads groups, not garbageByType. Every checked group's info must be a FileGarbageInfo.
     */
    fun updateCacheSize() {
        val cacheSize = groups.value?.filter { it.checked }
            ?.map { it.info as FileGarbageInfo }?.sumOf { it.size } ?: 0L
        this.cacheSize.postValue(cacheSize)
    }

    /**
     * Same as the Apk sum, but for Log entries. A missing key posts 0.
     */
    fun updateLogSize() {
        val logSize =
            garbageByType.value?.get(GarbageType.Log)?.filter { it.checked }
                ?.map { it.info as SizeGarbageInfo }?.sumOf { it.size } ?: 0L
        this.logSize.postValue(logSize)
    }


    /**
     * 更新广告大小
     */
    fun updateAdsSize() {
        // A null adItems list yields 0.
        val adsSize = adItems.value?.filter { it.checked }?.sumOf { it.size } ?: 0L
        z.a.a.d.a("adsSize = $adsSize")
        this.adsSize.postValue(adsSize)
    }

    /**
     * Returns the block's result with the wall-clock milliseconds it took. For example, start 1000
     * and end 1250 give 250. If the block throws, no time is returned.
     */
    suspend fun <T> measureTimeMillisForResult(block: suspend () -> T): Pair<T, Long> {
        val startTime = System.currentTimeMillis()
        val t = block()
        val endTime = System.currentTimeMillis()
        val elapsedTime = endTime - startTime
        return t to elapsedTime
    }

}
