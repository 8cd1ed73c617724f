package app.clean.task;

import android.view.View;

import app.clean.adapter2.GarbageAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import u.w.c.j;

/**
 * Row click handler that expands or collapses group rows.
 */
public final class AdapterCallback implements e.b.a.a.a.l.b {
    public final GarbageAdapter adapter;

    public AdapterCallback(GarbageAdapter garbageAdapter) {
        this.adapter = garbageAdapter;
    }

    @Override // e.b.a.a.a.l.b
    public final void a(e.b.a.a.a.a<?, ?> baseQuickAdapter, View view, int i) {
        j.e(baseQuickAdapter, "adapter");
        j.e(view, "view");
        GarbageAdapter garbageAdapter = this.adapter;
        e.b.a.a.a.k.b.b item = garbageAdapter.a_4.get(i);
        // Rows of other types ignore the click.
        if (item instanceof e.b.a.a.a.k.b.a) {
            // A set a_4 means the row is expanded, so this branch collapses it. Otherwise the row
            // is expanded below.
            if (((e.b.a.a.a.k.b.a) item).a_4) {
                e.b.a.a.a.k.b.b item2 = garbageAdapter.a_4.get(i);
                if (item2 instanceof e.b.a.a.a.k.b.a) {
                    e.b.a.a.a.k.b.a expandNode = (e.b.a.a.a.k.b.a) item2;
                    if (expandNode.a_4) {
                        int position = i + 0;
                        // The flag flips before the child check, so even a childless row toggles
                        // its state.
                        expandNode.a_4 = false;
                        Collection children = item2.a();
                        // With no children, only the clicked row is redrawn.
                        if (((children == null || children.isEmpty()) ? 1 : 0) != 0) {
                            garbageAdapter.notifyItemChanged(position, null);
                            return;
                        }
                        List<e.b.a.a.a.k.b.b> childList = item2.a();
                        if (childList == null) {
                            j.l();
                            throw null;
                        }
                        List<e.b.a.a.a.k.b.b> flatList = garbageAdapter.q(childList, null);
                        ((ArrayList) flatList).size();
                        // Collapse removes every node in flatList from the data. removeAll drops
                        // all equal occurrences, not just the first.
                        garbageAdapter.a_4.removeAll(flatList);
                        garbageAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                return;
            }
            e.b.a.a.a.k.b.b item3 = garbageAdapter.a_4.get(i);
            if (item3 instanceof e.b.a.a.a.k.b.a) {
                e.b.a.a.a.k.b.a expandNode2 = (e.b.a.a.a.k.b.a) item3;
                if (!expandNode2.a_4) {
                    int position2 = i + 0;
                    expandNode2.a_4 = true;
                    Collection children2 = item3.a();
                    if (((children2 == null || children2.isEmpty()) ? 1 : 0) != 0) {
                        garbageAdapter.notifyItemChanged(position2, null);
                        return;
                    }
                    List<e.b.a.a.a.k.b.b> childList2 = item3.a();
                    if (childList2 == null) {
                        j.l();
                        throw null;
                    }
                    List<e.b.a.a.a.k.b.b> flatList2 = garbageAdapter.q(childList2, null);
                    ((ArrayList) flatList2).size();
                    // Expand inserts right after the clicked row. For example, a row at 3 gets its
                    // list at 4, 5 and onward.
                    garbageAdapter.a_4.addAll(position2 + 1, flatList2);
                    // The whole list is refreshed rather than a range.
                    garbageAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
