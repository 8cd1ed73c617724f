/*
 * An app cache row whose clean() recursively deletes value.path only while checked is set.
 */
package app.clean.adapter.item;

import app.clean.adapter2.GarbageNode;
import app.clean.garbage2.FileGarbageInfo;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

public final class GarbageGroup extends GarbageNode<FileGarbageInfo> {
    /**
     * Mask bit 2 forces checked to true. The one-argument constructor passes 2, so it ignores z
     * and always starts checked.
     */
    public GarbageGroup(FileGarbageInfo garbage, boolean z, int i) {
        super(garbage, (i & 2) != 0 ? true : z);
        Intrinsics.checkNotNullParameter(garbage, "garbage");
    }

    /**
     * Starts checked.
     */
    public GarbageGroup(FileGarbageInfo garbage) {
        this(garbage, false, 2);
    }

    @Override
    public void clean() {
        if (checked) {
            FilesKt.deleteRecursively(value.path);
        }
    }
}
