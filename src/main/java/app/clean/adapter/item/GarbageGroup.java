package app.clean.adapter.item;

import app.clean.adapter2.GarbageNode;
import app.clean.garbage2.FileGarbageInfo;

import u.v.e_2;
import u.w.c.j;

public final class GarbageGroup extends GarbageNode<FileGarbageInfo> {
    /**
     * Mask bit 2 forces checked to true whatever z is.
     */
    public GarbageGroup(FileGarbageInfo garbage, boolean z, int i) {
        super(garbage, (i & 2) != 0 ? true : z);
        j.e(garbage, "garbage");
    }

    @Override
    public void clean() {
        if (checked) {
            e_2.a(value.path);
        }
    }
}
