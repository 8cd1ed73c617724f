/*
 * Runs a two-phase junk scan and publishes each stage's results, sizes and progress through the
 * view model. The cache scan fills groups and moves progress to 0.75. A full scan on the IO
 * dispatcher then collects log, big-file and APK entries, posting a running total as files arrive.
 * Each phase is padded with a delay when it finishes quickly. Afterwards it derives the checked
 * big-file size and a single "AD cache" entry sized from cacheLimit, then marks the scan complete.
 */
package app.clean.garbage

import app.clean.adapter.GarbageCategory.CleanStatus
import app.clean.adapter.item.FileItem
import app.clean.adapter.item.GarbageEntry
import app.clean.adapter.item.GarbageGroup
import app.clean.garbage2.GarbageInfo
import app.clean.garbage2.GarbageType
import kotlin.math.max
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import timber.log.Timber

class ScanGarbageRunner(
    private val viewModel: CleanViewModel,
    private val excludedPaths: Set<String>,
    private val cacheLimit: Long
) : suspend (CoroutineScope) -> Unit {
    // Launched as the coroutine's block: CleanActivity starts the scan in the view model's scope.
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        viewModel.totalSize.postValue(0L)
        // Properties are set directly here, so run must start on the main thread; inside the IO
        // block only postValue is used.
        viewModel.progress.value = 0.25F
        viewModel.groupState.value = CleanStatus.Loading
        viewModel.scanState.value = CleanStatus.Loading
        viewModel.currentFile.value = null
        // measureTimeMillisForResult returns the result together with the elapsed time
        val cacheResult = viewModel.measureTimeMillisForResult {
            viewModel.repository.scanCache()
                .map { GarbageGroup(it) }
        }
        // A scan that finished in under a second is followed by a fixed pause
        if (cacheResult.second < 1000) {
            delay(1000L)
        }
        val files = cacheResult.first!!
        viewModel.groups.value = files
        viewModel.updateCacheSize()
        viewModel.progress.value = 0.75F
        viewModel.groupState.value = CleanStatus.Complete
        Timber.d("扫描缓存垃圾完成")
        // The full scan runs off the main thread, and execution returns to the caller's context
        // before garbageByType is assigned.
        val fullResult = withContext(Dispatchers.IO) {
            viewModel.measureTimeMillisForResult {
                val resultMap = linkedMapOf<GarbageType, MutableList<GarbageInfo>>(
                    GarbageType.Log to mutableListOf(),
                    GarbageType.BigFile to mutableListOf(),
                    GarbageType.Apk to mutableListOf()
                )
                // The running sum starts from the current total and adds only non-big-file sizes,
                // so big files never count toward totalSize.
                var rSum = viewModel.totalSize.value ?: 0L
                val map = HashMap<GarbageType, List<FileItem>>()
                // The last lambda's Boolean decides whether an entry is kept; it is true for every
                // non-big file.
                val scanned = viewModel.repository.scanFull(resultMap, { f ->
                    viewModel.currentFile.postValue(f)
                }) {
                    if (it.type != GarbageType.BigFile) {
                        rSum += it.size
                        Timber.d(rSum.toString())
                        viewModel.totalSize.postValue(rSum)
                    }
                    // Big files under an excluded path are left out of the result
                    it.type != GarbageType.BigFile || !excludedPaths.contains(it.path.absolutePath)
                }
                for ((key, value) in scanned) {
                    map[key] = value.map {
                        // The second argument is false only for big files.
                        FileItem(it, it.type != GarbageType.BigFile)
                    }
                }
                map
            }
        }
        if (fullResult.second < 2000) {
            delay(2000L)
        }
        viewModel.garbageByType.value = fullResult.first!!
        viewModel.updateLogSize()
        // Sums the sizes of big-file items whose checked flag is set, falling back to 0 when there
        // is no big-file list.
        val residual = (viewModel.garbageByType.value?.get(GarbageType.BigFile)?.run {
            sumOf { if (it.checked) it.value.size else 0L }
        } ?: 0L)
        viewModel.residualSize.postValue(residual)
        viewModel.updateApkSize()
        var adsSize: Long
        val totalSize = viewModel.totalSize.value ?: 0L
        // Above the limit a random share of it is reported, otherwise the remainder up to the limit
        if (totalSize > cacheLimit) {
            val min = max(cacheLimit / 10, 1L)
            // Random.nextLong needs max strictly above min; for cacheLimit 100, min is 10 and max
            // 20, giving a value from 10 to 19.
            var max = max(cacheLimit / 5, 2L)
            if (min == max){
                max++
            }
            adsSize = Random.nextLong(min, max)
        } else {
            // For cacheLimit 100 and a total of 30, this yields 70.
            adsSize = cacheLimit - totalSize
        }
        Timber.d("adsSize = $adsSize")
        // Only one entry is built, and it carries the computed size.
        listOf("AD cache").map { GarbageEntry(it, adsSize) }.also {
            viewModel.adItems.value = it
        }
        viewModel.updateAdsSize()
        Timber.d("全盘扫描完成")
        viewModel.scanState.value = CleanStatus.Complete
        viewModel.progress.value = 1F
        Timber.d("扫描完成")
    }
}
