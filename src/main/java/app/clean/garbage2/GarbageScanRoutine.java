/*
 * Runs as a coroutine body that walks external storage and sorts the files it judges to be garbage
 * into lists keyed by GarbageType. Each file first passes CacheDirFilter and is reported to the
 * optional onFile callback. It is then classified by extension or size, checked against the
 * optional filter, and appended to the matching list in the caller's map. That map is filled in
 * place and also returned, so it must already hold a list for every type the scan can produce.
 */
package app.clean.garbage2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.analytics.FileSizeUtils;
import app.util.CoroutineUtils;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FileTreeWalk;
import kotlin.io.FileWalkDirection;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

@DebugMetadata(c = "com.renroto.secure.clean.util.CleanRepository$fullScanGarbage$2", f = "CleanRepository.kt", l = {}, m = "invokeSuspend")
public final class GarbageScanRoutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Decides whether a classified GarbageInfo is kept. When it is null, everything is kept.
    public final Function1 filter;
    // Owned by the caller and mutated here. It must map Log, Apk and BigFile to ArrayList values.
    public final Map garbageMap;
    // Called for every walked entry, directories included, before classification. It may be null.
    public final Function1 onFile;
    public final CleanRepository repository;

    public GarbageScanRoutine(CleanRepository cleanRepository, Map map, Function1 onFile, Function1 filter, Continuation continuation) {
        super(2, continuation);
        this.repository = cleanRepository;
        this.garbageMap = map;
        this.onFile = onFile;
        this.filter = filter;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new GarbageScanRoutine(this.repository, garbageMap, this.onFile, this.filter, completion);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Goes through create, so the new instance carries the same map and callbacks.
        return ((GarbageScanRoutine) (Object) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        Context context = this.repository.appContext;
        Map garbageMap = this.garbageMap;
        Function1 onFile = this.onFile;
        Function1 filter = this.filter;
        File rootDir = Environment.getExternalStorageDirectory();
        File androidDataDir = FileSizeUtils.resolve(rootDir, "Android/data");
        List<ApplicationInfo> installedApps = DurationUtils.installedApps(context);
        // The root counts as depth 0, so root/a/b/c/d/e is the deepest entry visited.
        FileTreeWalk walk = FilesKt.walk(rootDir, FileWalkDirection.TOP_DOWN).maxDepth(5);
        // Entries for Android/data/<pkg>/cache directories are dropped before they reach onFile.
        Iterator<File> iterator = SequencesKt.filter(walk, new CacheDirFilter(androidDataDir)).iterator();
        // Log files, APKs of packages that are not installed and files over 50 MB count as garbage.
        while (iterator.hasNext()) {
            File file = iterator.next();
            if (onFile != null) {
                onFile.invoke(file);
            }
            GarbageInfo garbageInfo = null;
            // Extensions are compared ignoring case, so both x.LOG and x.Apk match.
            if (StringsKt.equals(FilesKt.getExtension(file), "log", true)) {
                garbageInfo = new GarbageInfo(file, file.length(), GarbageType.Log);
            } else if (StringsKt.equals(FilesKt.getExtension(file), "apk", true)) {
                // Flag 1 asks for activity info. A null result for an unreadable archive is
                // compared as a null package name, which matches no installed app that has a name,
                // so the file is reported as Apk.
                PackageInfo packageArchiveInfo = context.getPackageManager()
                        .getPackageArchiveInfo(file.getAbsolutePath(), 1);
                ApplicationInfo installedApp = null;
                for (ApplicationInfo app : installedApps) {
                    if (Intrinsics.areEqual(app.packageName,
                            packageArchiveInfo != null ? packageArchiveInfo.packageName : null)) {
                        installedApp = app;
                        break;
                    }
                }
                if (installedApp == null) {
                    garbageInfo = new GarbageInfo(file, file.length(), GarbageType.Apk);
                }
            } else if (file.length() > FileSizeUtils.mbToBytes(50)) {
                garbageInfo = new GarbageInfo(file, file.length(), GarbageType.BigFile);
            }
            // getValue throws NoSuchElementException if the map has no list for the type, which
            // ends the whole scan.
            if (garbageInfo != null && (filter == null || (Boolean) filter.invoke(garbageInfo))) {
                ((ArrayList) MapsKt.getValue(garbageMap, garbageInfo.type)).add(garbageInfo);
            }
        }
        return garbageMap;
    }
}
