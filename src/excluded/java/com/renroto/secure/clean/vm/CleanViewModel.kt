/*
 * Drives a two-phase junk scan and publishes its results through LiveData. scanGarbage first scans
 * cache entries, then scans log, big-file and APK categories under Dispatchers.IO. When a phase
 * finishes quickly it adds a fixed delay. At the end it builds one ads entry whose size is derived
 * from the caller's adsSize. The update*Size methods sum selected item sizes per category, and
 * calculateGarbage recombines the cache, log, ads and APK sums whenever any of them changes, so
 * big files never enter that combined total.
 */
package com.renroto.secure.clean.vm

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.base.tools.cleaner.data.GarbageRepository
import app.base.tools.cleaner.data.ScanResult
import app.base.tools.cleaner.ui.group.GarbageGroup
import app.base.tools.cleaner.ui.item.model.CacheItem
import app.base.tools.cleaner.ui.item.model.JunkItem
import app.base.tools.cleaner.ui.item.model.TrashItem
import java.io.File
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import q.a.a

class CleanViewModel(private val repository: GarbageRepository) : ViewModel() {

    /**
     * Times block with wall-clock System.currentTimeMillis and returns its result paired with the
     * elapsed milliseconds; if block throws, the exception propagates and no timing is returned.
     */
    suspend fun<T> measureTimeMillisForResult(block: suspend ()->T): Pair<T, Long> {
        val startTime = System.currentTimeMillis()
        val result = block()
        return result to (System.currentTimeMillis()-startTime)
    }

    private val scope by lazy {
        viewModelScope.coroutineContext + Dispatchers.IO
    }

    /**
     * Lazy so that the four size fields declared further down already exist when addSource runs;
     * Kotlin runs property initializers in declaration order. Each source callback adds its new
     * value to the other three, counting null as 0: with cache 100, ads unset and APK 5, a log
     * value of 30 yields 30 + 100 + 0 + 5 = 135. As a MediatorLiveData, it only reacts to sources
     * while it has an active observer.
     */
    val calculateGarbage: MediatorLiveData<Long> by lazy {
        val mediatorLiveData: MediatorLiveData<Long> = MediatorLiveData()
        mediatorLiveData.addSource(cacheGarbageSize) {
            mediatorLiveData.o(
                it + (logGarbageSize.f() ?: 0L)
                        + (adsGarbageSize.f() ?: 0L)
                        + (apkGarbageSize.f() ?: 0L))
        }
        mediatorLiveData.addSource(apkGarbageSize) {
            mediatorLiveData.o(
                it + (cacheGarbageSize.f() ?: 0L)
                        + (adsGarbageSize.f() ?: 0L)
                        + (logGarbageSize.f() ?: 0L)
            )
        }
        mediatorLiveData.addSource(logGarbageSize) {
            mediatorLiveData.o(
                it + (cacheGarbageSize.f() ?: 0L)
                        + (adsGarbageSize.f() ?: 0L)
                        + (apkGarbageSize.f() ?: 0L)
            )
        }
        mediatorLiveData.addSource(adsGarbageSize) {
            mediatorLiveData.o(
                it + (cacheGarbageSize.f() ?: 0L)
                        + (logGarbageSize.f() ?: 0L)
                        + (apkGarbageSize.f() ?: 0L)
            )
        }
        mediatorLiveData
    }

    val scannedFile = MutableLiveData<File>()
    val progress = MutableLiveData<Float>()
    val scanState = MutableLiveData<GarbageGroup.ScanState>()
    val cacheGarbageList = MutableLiveData<List<JunkItem>>()
    val cacheGarbageSize = MutableLiveData<Long>()

    val logGarbageSize = MutableLiveData<Long>()
    /**
     * Kept outside calculateGarbage's sources, so big-file selections do not change the combined
     * total.
     */
    private val bigFileGarbageSize = MutableLiveData<Long>()
    val apkGarbageSize = MutableLiveData<Long>()

    val adsGarbageList = MutableLiveData<List<TrashItem>>()
    val adsGarbageSize = MutableLiveData<Long>()

    val completionState = MutableLiveData<GarbageGroup.ScanState>()
    val groupedGarbage = MutableLiveData<Map<ScanResult.Category, List<CacheItem>>>()

    /**
     * Runs in viewModelScope, so the scan is cancelled with the ViewModel, and only the category
     * phase is moved to Dispatchers.IO. adsSize is the reference for the ads entry's size, and
     * skipBIgFileList holds absolute paths of big files to leave out of the result.
     */
    fun scanGarbage(adsSize: Long, skipBIgFileList: Set<String>) {
        viewModelScope.launch() {

            calculateGarbage.m(0L)
            progress.o(0.25f)
            scanState.o(GarbageGroup.ScanState.Loading)
            completionState.o(GarbageGroup.ScanState.Loading)
            scannedFile.o(null)

            val (cacheGarbage, recordTime) = measureTimeMillisForResult {
                val cacheGarbage = repository.scanCache()
                // 初始化缓存选中状态
                cacheGarbage.map { JunkItem(it) }
            }
            // The delay is fixed rather than a top-up to one second, so a 300 ms scan ends after
            // about 1300 ms.
            if (recordTime < 1000) {
                // 耗时不足1秒时再等待1秒
                delay(1000L)
            }


            cacheGarbageList.o(cacheGarbage)
            // Recomputing the cache sum here feeds calculateGarbage through its cache source, and
            // the category phase reads that value as its starting total.
            updateCacheSize()
            progress.o(0.75f)
            scanState.o(GarbageGroup.ScanState.Complete)

            a.a("\u626b\u63cf\u7f13\u5b58\u5783\u573e\u5b8c\u6210")


            val (groupedGarbage, recordTime2) = withContext(Dispatchers.IO) {
                measureTimeMillisForResult {
                    val groupedGarbge = mapOf<ScanResult.Category, ArrayList<ScanResult.Item>>(
                        ScanResult.Category.Log to arrayListOf(),
                        ScanResult.Category.BigFile to arrayListOf(),
                        ScanResult.Category.Apk to arrayListOf()
                    )

                    // totalGarbage starts from calculateGarbage's current value and grows by each
                    // non-big-file item the filter sees, giving a running figure while the scan is
                    // still going.
                    var totalGarbage = calculateGarbage.f() ?: 0L
                    // The filter returns false only for big files whose absolute path is in
                    // skipBIgFileList. Every log and APK item passes and is first added to the
                    // running total, while big files never add to it.
                    repository.scanByCategory(groupedGarbge, onScan = {
                        scannedFile.m(it)
                    }, filter = {
                        if (it.category != ScanResult.Category.BigFile) {
                            totalGarbage += it.size
                            a.a(totalGarbage.toString())
                            calculateGarbage.m(totalGarbage)
                        }
                        if (it.category == ScanResult.Category.BigFile) {
                            !skipBIgFileList.contains(it.file.absolutePath)
                        } else {
                            true
                        }
                    }).mapValuesTo(HashMap<ScanResult.Category, List<CacheItem>>()) {
                        it.value.map {item ->
                            CacheItem(item, item.category != ScanResult.Category.BigFile)
                        }
                    }
                }
            }
            // As in the cache phase, a fixed 2000 ms is added whenever the category phase took
            // under two seconds.
            if(recordTime2<2000){
                // 耗时不足2秒时再等待2秒
                delay(2000L)
            }

            this@CleanViewModel.groupedGarbage.o(groupedGarbage)

            // These sums run only after groupedGarbage is given the new map, since each one reads
            // its category from that map.
            updateLogSize()
            updateBigFileSize()
            updateApkSize()

            val totalGarbageSize = calculateGarbage.f() ?: 0L
            // When the combined total exceeds adsSize, a random size in [adsSize/10, adsSize/5) is
            // picked, with the bounds raised to at least 1 and 2; for adsSize 1000 this gives 100
            // to 199. Otherwise the entry takes the remainder, so adsSize 3000 with a total of
            // 1000 gives 2000.
            val totalAdsSize = if (totalGarbageSize > adsSize) {
                val min = (adsSize / 10).coerceAtLeast(1L)
                var max = (adsSize / 5).coerceAtLeast(2L)
                // Keeps max above min, since Random.nextLong throws when its upper bound is not
                // greater than its lower bound.
                if (min == max) {
                    max++
                }
                Random.nextLong(min, max)
            } else {
                adsSize - totalGarbageSize
            }
            a.a("adsSize = $totalAdsSize")
            // One name is mapped, so adsGarbageList holds exactly one TrashItem after a scan.
            val garbage = listOf<String>("AD cache").map {
                TrashItem(it, totalAdsSize)
            }
            adsGarbageList.o(garbage)
            updateAdsSize()

            a.a("\u5168\u76d8\u626b\u63cf\u5b8c\u6210")
            completionState.o(GarbageGroup.ScanState.Complete)
            progress.o(1f)
            a.a("\u626b\u63cf\u5b8c\u6210")
        }
    }

    /**
     * Each update*Size method sums only selected items and yields 0 when its list or category is
     * absent. Nothing here observes isSelected, so a selection change shows up only once the
     * matching method runs.
     */
    fun updateAdsSize() {
        val adsSize = adsGarbageList.f()?.sumOf {
            if (it.isSelected) {
                it.size
            } else {
                0L
            }
        } ?: 0L
        a.a("adsSize = $adsSize")
        adsGarbageSize.m(adsSize)
    }

    fun updateApkSize() {
        // A missing APK key and an unset groupedGarbage both fall through to 0.
        val apkSize = groupedGarbage.f()?.get(ScanResult.Category.Apk)?.sumOf {
            if (it.isSelected) {
                it.item.size
            } else {
                0L
            }
        } ?: 0L
        apkGarbageSize.m(apkSize)
    }


    fun updateBigFileSize() {
        val bigFileSize = groupedGarbage.f()?.get(ScanResult.Category.BigFile)?.sumOf {
            if (it.isSelected) {
                it.item.size
            } else {
                0L
            }
        } ?: 0L
        bigFileGarbageSize.m(bigFileSize)
    }

    fun updateCacheSize() {
        val cacheSize = cacheGarbageList.f()?.sumOf {
            if (it.isSelected) {
                it.item.size
            } else {
                0L
            }
        } ?: 0L
        cacheGarbageSize.m(cacheSize)
    }

    fun updateLogSize() {
        val logSize = groupedGarbage.f()?.get(ScanResult.Category.Log)?.sumOf {
            if (it.isSelected) {
                it.item.size
            } else {
                0L
            }
        } ?: 0L
        logGarbageSize.m(logSize)
    }


    /**
     * Unlike the update methods, cache and ads here count every item regardless of selection, APK
     * and log use their stored selected sums, and big files are left out. For example, cache items
     * of 100 selected and 50 unselected contribute 150 here but only 100 through updateCacheSize.
     */
    fun getTotalGarbageSize(): Long {
        // Calculate the total garbage size from cache, ads, apk and log
        val cacheSize = cacheGarbageList.f()?.sumOf { it.item.size } ?: 0L
        val adsSize = adsGarbageList.f()?.sumOf { it.size } ?: 0L
        val apkSize = apkGarbageSize.f() ?: 0L
        val logSize = logGarbageSize.f() ?: 0L

        return cacheSize + adsSize + apkSize + logSize
    }
}
