package app.clean.adapter;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import kotlin.jvm.internal.Intrinsics;

/**
 * Expandable group row. The observers set size to the sum of its items' sizes.
 */
public final class GarbageCategory extends BaseExpandNode {
    public final int type;
    public CleanStatus status;
    public long size;
    public boolean expanded;
    public List<BaseNode> children;
    /**
     * Whether every child is checked; the group row sets it on each bind and its checkbox writes it.
     */
    public boolean checked;

    public enum CleanStatus {
        Nothing,
        Loading,
        Complete;

        CleanStatus() {
        }
    }

    /**
     * Mask bits pick defaults: 2 sets status to Nothing, 4 zeroes size, 8 forces expanded to true,
     * 16 supplies a new empty list.
     */
    public GarbageCategory(int type, CleanStatus status, long size, boolean z, List list, int i) {
        super();
        // An unset mask bit keeps the passed value.
        status = (i & 2) != 0 ? CleanStatus.Nothing : status;
        size = (i & 4) != 0 ? 0L : size;
        z = (i & 8) != 0 ? true : z;
        list = (i & 16) != 0 ? new ArrayList() : list;
        Intrinsics.checkNotNullParameter(status, "status");
        this.type = type;
        this.status = status;
        this.size = size;
        this.expanded = z;
        this.children = list;
        // isExpanded always starts false whatever z is, and AdapterCallback treats false as
        // collapsed.
        setExpanded(false);
    }

    @Override
    public List<BaseNode> getChildNode() {
        return this.children;
    }

    public final void setStatus(CleanStatus status) {
        Intrinsics.checkNotNullParameter(status, "<set-?>");
        this.status = status;
    }
}
