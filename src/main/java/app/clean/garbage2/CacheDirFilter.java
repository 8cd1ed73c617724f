/*
 * Acts as a file predicate tied to a root directory, called by a sequence filter on each walked
 * file. It returns true to keep a file and false to drop it.
 */
package app.clean.garbage2;

import java.io.File;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class CacheDirFilter extends Lambda<Boolean> implements Function1<File, Boolean> {
    public final File root;

    public CacheDirFilter(File file) {
        super(1);
        this.root = file;
    }

    // Drops "cache" directories whose grandparent is the root; keeps everything else.
    @Override
    public Boolean invoke(File file) {
        boolean z;
        // Anything that is not a directory is kept at once, and so is a directory whose name is
        // not exactly "cache" (ignoreCase is false).
        if (!file.isDirectory() || !StringsKt.equals(file.getName(), "cache", false)) {
            return true;
        } else {
            File parentFile = file.getParentFile();
            File grandParentFile;
            // z becomes true only when the parent and the grandparent both exist and the
            // grandparent equals root, as in root/pkg/cache.
            if (parentFile == null || (grandParentFile = parentFile.getParentFile()) == null || !grandParentFile.equals(this.root)) {
                z = false;
            } else {
                z = true;
            }
            // Inverts z, so only such matches return false.
            return true ^ z;
        }
    }
}
