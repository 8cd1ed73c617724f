/*
 * Holds one app's cache folder, the ApplicationInfo that owns it and its size in bytes, as
 * produced by PkgCacheMapper and tested by HasCacheFilter. It acts as a value type: equals and
 * hashCode use all three fields, either reference may be null, and toString labels the entry
 * PkgCache.
 */
package app.clean.garbage2;

import android.content.pm.ApplicationInfo;

import java.io.File;

import common.text.MessageBuilder;
import kotlin.jvm.internal.Intrinsics;

public final class FileGarbageInfo {
    public final ApplicationInfo appInfo;
    public final File path;
    public final long size;

    public FileGarbageInfo(ApplicationInfo applicationInfo, File file, long size) {
        this.appInfo = applicationInfo;
        this.path = file;
        this.size = size;
    }

    public String toString() {
        StringBuilder builder = MessageBuilder.start("PkgCache(applicationInfo=");
        builder.append(this.appInfo);
        builder.append(", path=");
        builder.append(this.path);
        builder.append(", size=");
        // MessageBuilder.finish receives the size and the closing parenthesis to complete the
        // text.
        return MessageBuilder.finish(builder, this.size, ")");
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // References are compared with null-tolerant equality first, and the primitive size is
            // compared last.
            if ((obj instanceof FileGarbageInfo) && Intrinsics.areEqual(this.appInfo, ((FileGarbageInfo) obj).appInfo) && Intrinsics.areEqual(this.path, ((FileGarbageInfo) obj).path)) {
                if (this.size == ((FileGarbageInfo) obj).size) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        ApplicationInfo applicationInfo = this.appInfo;
        int i = 0;
        int hashCode = (applicationInfo != null ? applicationInfo.hashCode() : 0) * 31;
        File file = this.path;
        if (file != null) {
            i = file.hashCode();
        }
        // Computes (h(appInfo) × 31 + h(path)) × 31 + h(size), with 0 for a null reference, so
        // entries that are equal hash alike.
        return Long.hashCode(this.size) + ((i + hashCode) * 31);
    }
}
