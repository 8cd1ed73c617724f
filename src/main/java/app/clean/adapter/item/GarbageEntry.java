package app.clean.adapter.item;

import app.clean.adapter2.GarbageNode;

import u.w.c.j;

public final class GarbageEntry extends GarbageNode<String> {
    public final long size;

    /**
     * Mask bit 2 zeroes size, and bit 4 forces checked to true.
     */
    public GarbageEntry(String str, long size, boolean z, int i) {
        super(str, (i & 4) != 0 ? true : z);
        j.e(str, "text");
        size = (i & 2) != 0 ? 0L : size;
        this.size = size;
    }

    @Override
    public void clean() {

    }
}
