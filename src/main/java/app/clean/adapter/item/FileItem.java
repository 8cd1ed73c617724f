/*
 * A selectable file row. Its clean() deletes value.path, including any directory contents, only
 * while checked is true.
 */
package app.clean.adapter.item;

import app.clean.adapter2.GarbageNode;
import app.clean.garbage2.GarbageInfo;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

public class FileItem extends GarbageNode<GarbageInfo> {

    @Override
    public void clean() {
        if (checked) {
            FilesKt.deleteRecursively(value.path);
        }
    }

    public FileItem(GarbageInfo garbage,  boolean checked) {
        super(garbage, checked);
        Intrinsics.checkNotNullParameter(garbage, "garbage");
    }

}
