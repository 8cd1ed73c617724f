/*
 * Maps an installed app to a FileGarbageInfo for <root>/<packageName>/cache, with the folder's
 * total size taken from FileSizeUtils. The root is the Android/data directory passed in by the
 * cache scan.
 */
package app.clean.garbage2;

import android.content.pm.ApplicationInfo;

import java.io.File;

import app.analytics.FileSizeUtils;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PkgCacheMapper extends Lambda<FileGarbageInfo> implements Function1<ApplicationInfo, FileGarbageInfo> {
    public final File root;

    public PkgCacheMapper(File file) {
        super(1);
        this.root = file;
    }

    @Override
    public FileGarbageInfo invoke(ApplicationInfo applicationInfo) {
        File root2 = this.root;
        String packageName = applicationInfo.packageName;
        // A null package name becomes empty text so that a path can still be built.
        if (packageName == null) {
            packageName = "";
        }
        File appDir = FileSizeUtils.resolve(root2, packageName);
        File cacheDir = FileSizeUtils.resolve(appDir, "cache");
        return new FileGarbageInfo(applicationInfo, cacheDir, FileSizeUtils.totalSize(cacheDir));
    }
}
