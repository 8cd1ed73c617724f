/*
 * Runs as a coroutine body that builds one FileGarbageInfo for each installed app, pointing at its
 * cache folder under Android/data on external storage. It returns only the entries that exist and
 * are non-empty. The data moves through a lazy sequence: DurationUtils.installedApps supplies the
 * apps, null entries are dropped, PkgCacheMapper resolves each cache folder and measures its size,
 * and HasCacheFilter keeps the real ones. The body never suspends, so all of the file work runs on
 * whichever thread resumes it.
 */
package app.clean.garbage2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import java.io.File;
import java.util.List;

import app.analytics.FileSizeUtils;
import app.util.CoroutineUtils;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

@DebugMetadata(c = "com.renroto.secure.clean.util.CleanRepository$scanCacheGarbage$2", f = "CleanRepository.kt", l = {}, m = "invokeSuspend")
public final class CacheScanRoutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CleanRepository repository;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation continuation = (Continuation) obj2;
        // Builds a fresh instance for this continuation and runs it at once, so separate
        // invocations share only the repository.
        return new CacheScanRoutine(this.repository, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new CacheScanRoutine(this.repository, completion);
    }

    public CacheScanRoutine(CleanRepository cleanRepository, Continuation continuation) {
        super(2, continuation);
        this.repository = cleanRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure handed in as the resume value before any work starts.
        CoroutineUtils.throwOnFailure(obj);
        Context context = this.repository.appContext;
        List<ApplicationInfo> installedApps = DurationUtils.installedApps(context);
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File androidDataDir = FileSizeUtils.resolve(externalStorageDirectory, "Android/data");
        Sequence<ApplicationInfo> apps = SequencesKt.filterNotNull(CollectionsKt.asSequence(installedApps));
        Sequence<FileGarbageInfo> caches = SequencesKt.map(apps, new PkgCacheMapper(androidDataDir));
        // Nothing is measured until toList pulls each element, so every app's cache size is
        // computed here, one app at a time.
        return CoroutineUtils.toList(SequencesKt.filter(caches, HasCacheFilter.INSTANCE));
    }
}
