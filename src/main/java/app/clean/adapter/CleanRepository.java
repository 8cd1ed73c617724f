package app.clean.adapter;

import java.util.ArrayList;
import java.util.List;

import e.b.a.a.a.k.b.a;
import e.b.a.a.a.k.b.b;

import u.w.c.j;

/**
 * Expandable group row. The observers set size to the sum of its items' sizes.
 */
public final class CleanRepository extends a {
    public final int type;
    public CleanStatus status;
    public long size;
    public boolean expanded;
    public List<b> children;

    public enum CleanStatus {
        Nothing,
        Loading,
        Complete;

        CleanStatus() {
        }
    }

    /**
     * Mask bits pick defaults: 4 zeroes size, 8 forces expanded to true, 16 supplies a new empty
     * list.
     */
    public CleanRepository(int type, CleanStatus status, long size, boolean z, List list, int i) {
        super();
        // Status and list only take their defaults; an unset mask bit leaves them null.
        status = (i & 2) != 0 ? CleanStatus.Nothing : null;
        size = (i & 4) != 0 ? 0L : size;
        z = (i & 8) != 0 ? true : z;
        list = (i & 16) != 0 ? new ArrayList() : null;
        j.e(status, "status");
        this.type = type;
        this.status = status;
        this.size = size;
        this.expanded = z;
        this.children = list;
        // a_4 always starts false whatever z is, and AdapterCallback treats false as collapsed.
        a_4 = false;
    }

    @Override
    public List<b> a() {
        return this.children;
    }

    public final void setStatus(CleanStatus status) {
        j.e(status, "<set-?>");
        this.status = status;
    }
}
