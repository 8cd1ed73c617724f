package app.clean.adapter.item;

import app.clean.adapter2.GarbageNode;

import kotlin.jvm.internal.Intrinsics;

public final class GarbageEntry extends GarbageNode<String> {
    public final long size;

    /**
     * Mask bit 4 forces checked to true and bit 2 forces size to 0. For example, mask 4 with size
     * 10 gives size 10 and checked true.
     */
    public GarbageEntry(String str, long size, boolean z, int i) {
        super(str, (i & 4) != 0 ? true : z);
        Intrinsics.checkNotNullParameter(str, "text");
        size = (i & 2) != 0 ? 0L : size;
        this.size = size;
    }

    /**
     * Starts checked.
     */
    public GarbageEntry(String str, long size) {
        this(str, size, false, 4);
    }

    /**
     * Cleaning an entry deletes nothing.
     */
    @Override
    public void clean() {

    }
}
