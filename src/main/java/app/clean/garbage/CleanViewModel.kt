/*
 * Holds the LiveData for a garbage scan-and-clean screen: current file, progress, state, groups
 * and per-type file lists. Each update method sums the sizes of checked entries for one kind of
 * garbage and posts the total to its own size field. A lazily created MediatorLiveData adds the
 * cache, apk, log and ads sizes into one total whenever any of them changes.
 */
package app.clean.garbage

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.clean.adapter.GarbageCategory.CleanStatus
import app.clean.adapter.item.FileItem
import app.clean.adapter.item.GarbageEntry
import app.clean.adapter.item.GarbageGroup
import app.clean.garbage2.CleanRepository
import app.clean.garbage2.FileGarbageInfo
import app.clean.garbage2.GarbageInfo
import app.clean.garbage2.GarbageType
import java.io.File
import kotlinx.coroutines.Dispatchers
import timber.log.Timber

class CleanViewModel(val repository: CleanRepository) : ViewModel() {

    /**
     * This is the ViewModel's scope context plus Dispatchers.IO, so work launched with it is cancelled
     * when the ViewModel is cleared.
     */
    private val ioScope by lazy { viewModelScope.coroutineContext + Dispatchers.IO }


    /**
     * Lazy creation delays the addSource calls until totalSize is first read, after the size
     * fields declared below have been set; each source runs the same sum with null as 0, so cache
     * 100 and apk 50 with log and ads unset gives 150.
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
    /**
     * Each read returns the same mediator; it follows its sources only while it has an active
     * observer.
     */
    val totalSize get() = totalSizeSource.value

    @JvmField val currentFile = MutableLiveData<File>()
    @JvmField val progress = MutableLiveData<Float>()
    @JvmField val groupState = MutableLiveData<CleanStatus>()
    @JvmField val groups = MutableLiveData<List<GarbageGroup>>()

    @JvmField val cacheSize = MutableLiveData<Long>()
    @JvmField val logSize = MutableLiveData<Long>()
    val residualSize = MutableLiveData<Long>()

    @JvmField val apkSize = MutableLiveData<Long>()

    @JvmField val adItems = MutableLiveData<List<GarbageEntry>?>()
    @JvmField val adsSize = MutableLiveData<Long>()

    @JvmField val scanState = MutableLiveData<CleanStatus>()

    @JvmField val garbageByType = MutableLiveData<Map<GarbageType, List<FileItem>>>()



    /**
     * Sums the checked Apk entries. With no map or no Apk entry it posts 0. Each info must be a
     * GarbageInfo, or the cast throws.
     */
    fun updateApkSize() {
        // Example: Apk entries of 10 (checked), 20 (unchecked) and 5 (checked) give 15.
        val apkSize =
            garbageByType.value?.get(GarbageType.Apk)?.filter { it.checked }
                ?.map { it.value as GarbageInfo }?.sumOf { it.size } ?: 0L
        // postValue works from any thread; posts made before the main thread runs collapse into
        // the last one.
        this.apkSize.postValue(apkSize)
    }

    /**
     * Sums the checked entries in groups, each of whose values must be a FileGarbageInfo or the
     * cast throws; a null list posts 0.
     */
    fun updateCacheSize() {
        val cacheSize = groups.value?.filter { it.checked }
            ?.map { it.value as FileGarbageInfo }?.sumOf { it.size } ?: 0L
        this.cacheSize.postValue(cacheSize)
    }

    fun updateLogSize() {
        // Same rule as the Apk sum, over the Log entries: only checked items count, and a missing
        // map or key gives 0.
        val logSize =
            garbageByType.value?.get(GarbageType.Log)?.filter { it.checked }
                ?.map { it.value as GarbageInfo }?.sumOf { it.size } ?: 0L
        this.logSize.postValue(logSize)
    }


    /**
     * 更新广告大小
     */
    fun updateAdsSize() {
        // Ad entries carry their own size, so no cast is needed; a null list gives 0.
        val adsSize = adItems.value?.filter { it.checked }?.sumOf { it.size } ?: 0L
        Timber.d("adsSize = $adsSize")
        this.adsSize.postValue(adsSize)
    }

    suspend fun <T> measureTimeMillisForResult(block: suspend () -> T): Pair<T, Long> {
        // Elapsed time is wall-clock milliseconds around block; if block throws, the exception
        // propagates and no time is returned.
        val startTime = System.currentTimeMillis()
        val t = block()
        val endTime = System.currentTimeMillis()
        val elapsedTime = endTime - startTime
        return t to elapsedTime
    }

}
