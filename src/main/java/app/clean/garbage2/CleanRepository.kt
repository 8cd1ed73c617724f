package app.clean.garbage2

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds the context the scan routines use to query installed packages, and runs them on the IO
 * dispatcher.
 */
class CleanRepository(@JvmField val appContext: Context) {

    /** Stage 1: the non-empty Android/data/<package>/cache directories, see CacheScanRoutine. */
    @Suppress("UNCHECKED_CAST")
    suspend fun scanCache(): List<FileGarbageInfo> = withContext(Dispatchers.IO) {
        CacheScanRoutine(this@CleanRepository, null).invoke(this, null) as List<FileGarbageInfo>
    }

    /**
     * Stage 2: walks external storage into map (one list per type found), reporting each entry to
     * onFile and keeping the items filter accepts, see GarbageScanRoutine.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun scanFull(
        map: Map<GarbageType, MutableList<GarbageInfo>>,
        onFile: (File) -> Unit,
        filter: (GarbageInfo) -> Boolean
    ): Map<GarbageType, List<GarbageInfo>> = withContext(Dispatchers.IO) {
        GarbageScanRoutine(this@CleanRepository, map, onFile, filter, null)
            .invoke(this, null) as Map<GarbageType, List<GarbageInfo>>
    }
}
