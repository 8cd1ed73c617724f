/*
 * Expands or collapses tree rows when they are clicked. A clicked BaseExpandNode flips its
 * isExpanded flag. Its children, flattened by GarbageAdapter.flatData, are then inserted into or
 * removed from the adapter's data list right after it, and the whole list is redrawn. Clicks on
 * other rows do nothing. All work goes through the GarbageAdapter given to the constructor, not
 * the adapter passed to the callback.
 */
package app.clean.task;

import android.view.View;

import app.clean.adapter2.GarbageAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AdapterCallback implements OnItemClickListener {
    public final GarbageAdapter adapter;

    public AdapterCallback(GarbageAdapter garbageAdapter) {
        this.adapter = garbageAdapter;
    }

    @Override // OnItemClickListener
    public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "adapter");
        Intrinsics.checkNotNullParameter(view, "view");
        GarbageAdapter garbageAdapter = this.adapter;
        // The index i indexes the flat data list directly, so the flat list and the visible rows
        // must stay in step.
        BaseNode item = garbageAdapter.getData().get(i);
        if (item instanceof BaseExpandNode) {
            // A set isExpanded means the row is expanded, so this branch collapses it. Otherwise the
            // row is expanded below.
            if (((BaseExpandNode) item).isExpanded()) {
                // Reads the same row again and re-checks its type and state before collapsing it.
                BaseNode item2 = garbageAdapter.getData().get(i);
                if (item2 instanceof BaseExpandNode) {
                    BaseExpandNode expandNode = (BaseExpandNode) item2;
                    if (expandNode.isExpanded()) {
                        // The clicked row's own index. Its child rows sit directly below it.
                        int position = i + 0;
                        expandNode.setExpanded(false);
                        Collection children = item2.getChildNode();
                        // With no children, only the row itself is redrawn, for example to update
                        // an arrow.
                        if (((children == null || children.isEmpty()) ? 1 : 0) != 0) {
                            garbageAdapter.notifyItemChanged(position, null);
                            return;
                        }
                        List<BaseNode> childList = item2.getChildNode();
                        if (childList == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // Passing null as isExpanded includes a child's own rows only when that
                        // child is expanded, which matches what an earlier expand inserted.
                        List<BaseNode> flatList = garbageAdapter.flatData(childList, null);
                        ((ArrayList) flatList).size();
                        // Every flattened child is dropped from the data list in one call,
                        // followed by a full redraw.
                        garbageAdapter.getData().removeAll(flatList);
                        garbageAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                return;
            }
            BaseNode item3 = garbageAdapter.getData().get(i);
            if (item3 instanceof BaseExpandNode) {
                BaseExpandNode expandNode2 = (BaseExpandNode) item3;
                if (!expandNode2.isExpanded()) {
                    // Child rows go directly below the clicked row.
                    int position2 = i + 0;
                    expandNode2.setExpanded(true);
                    Collection children2 = item3.getChildNode();
                    // An expandable row with no children only redraws itself, though the flag is
                    // already set.
                    if (((children2 == null || children2.isEmpty()) ? 1 : 0) != 0) {
                        garbageAdapter.notifyItemChanged(position2, null);
                        return;
                    }
                    List<BaseNode> childList2 = item3.getChildNode();
                    if (childList2 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    List<BaseNode> flatList2 = garbageAdapter.flatData(childList2, null);
                    ((ArrayList) flatList2).size();
                    // Child rows are inserted after the clicked row. For example, clicking row 2
                    // with three children puts them at rows 3 to 5 and moves the old row 3 to row
                    // 6.
                    garbageAdapter.getData().addAll(position2 + 1, flatList2);
                    garbageAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
