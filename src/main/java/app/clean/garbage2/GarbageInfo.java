/*
 * Describes one file found by the full scan: its path, its length in bytes when scanned and the
 * GarbageType it is filed under. Equality and hashing use all three fields and allow nulls, so
 * identical findings count as one in hashed collections.
 */
package app.clean.garbage2;

import java.io.File;

import common.text.MessageBuilder;
import kotlin.jvm.internal.Intrinsics;

public final class GarbageInfo {
    public final File path;
    public final long size;
    public final GarbageType type;

    public GarbageInfo(File file, long size, GarbageType garbageType) {
        this.path = file;
        this.size = size;
        this.type = garbageType;
    }

    public String toString() {
        StringBuilder builder = MessageBuilder.start("GarbageInfo(path=");
        builder.append(this.path);
        builder.append(", size=");
        builder.append(this.size);
        builder.append(", type=");
        builder.append(this.type);
        builder.append(")");
        return builder.toString();
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if ((obj instanceof GarbageInfo) && Intrinsics.areEqual(this.path, ((GarbageInfo) obj).path)) {
                // Size is compared as a primitive, and type by null-tolerant equality.
                if (this.size == ((GarbageInfo) obj).size && Intrinsics.areEqual(this.type, ((GarbageInfo) obj).type)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        File file = this.path;
        int i = 0;
        // Computes (h(path) × 31 + h(size)) × 31 + h(type), with null counted as 0. The field
        // order differs from FileGarbageInfo's, but each hash agrees with its own equals.
        int hashCode = (Long.hashCode(this.size) + ((file != null ? file.hashCode() : 0) * 31)) * 31;
        GarbageType garbageType = this.type;
        if (garbageType != null) {
            i = garbageType.hashCode();
        }
        return hashCode + i;
    }
}
