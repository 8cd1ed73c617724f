package app.clean.adapter2;

import androidx.lifecycle.Lifecycle;

import app.clean.adapter.GarbageCategory;
import app.clean.adapter.GarbageItemProvider;
import app.clean.adapter.holder.AdsItemDelegate;
import app.clean.adapter.holder.CacheItemDelegate;
import app.clean.adapter.holder.FileItemDelegate;
import app.clean.adapter.item.FileItem;
import app.clean.adapter.item.GarbageEntry;
import app.clean.adapter.item.GarbageGroup;
import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class GarbageAdapter extends BaseNodeAdapter {
    public GarbageAdapter(Lifecycle lifecycle, List<BaseNode> list) {
        super(list);
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        GarbageItemProvider provider = new GarbageItemProvider(lifecycle);
        Intrinsics.checkNotNullParameter(provider, "provider");
        // Registers the provider's view type 0 as full span; getItemType() returns 0 for
        // GarbageCategory rows.
        addFullSpanNodeProvider(provider);
        // Each delegate's viewType must match what getItemType() returns for its item class.
        addNodeProvider(CacheItemDelegate.INSTANCE);
        addNodeProvider(FileItemDelegate.INSTANCE);
        addNodeProvider(AdsItemDelegate.INSTANCE);
    }

    /**
     * The rows that list shows, in order: each node followed by its own rows when it shows its
     * children (a node that cannot expand always does; an expandable one when it is expanded, or
     * always when isExpanded is true). AdapterCallback inserts or removes these on a click.
     */
    public final List<BaseNode> flatData(Collection<? extends BaseNode> list, Boolean isExpanded) {
        ArrayList<BaseNode> flat = new ArrayList<>();
        for (BaseNode node : list) {
            flat.add(node);
            List<BaseNode> children = node.getChildNode();
            boolean shows = !(node instanceof BaseExpandNode) || Boolean.TRUE.equals(isExpanded)
                    || ((BaseExpandNode) node).isExpanded();
            if (shows && children != null && !children.isEmpty()) {
                flat.addAll(flatData(children, isExpanded));
            }
        }
        return flat;
    }

    /**
     * Maps GarbageGroup to 3, FileItem to 2 and GarbageEntry to 1. GarbageCategory and any other
     * class fall back to 0.
     */
    @Override // BaseNodeAdapter
    public int getItemType(List<? extends BaseNode> data, int i) {
        Intrinsics.checkNotNullParameter(data, "data");
        BaseNode item = data.get(i);
        int viewType = 0;
        if (!(item instanceof GarbageCategory)) {
            if (item instanceof GarbageGroup) {
                Objects.requireNonNull(CacheItemDelegate.INSTANCE);
                viewType = CacheItemDelegate.viewType;
            } else if (item instanceof FileItem) {
                Objects.requireNonNull(FileItemDelegate.INSTANCE);
                viewType = FileItemDelegate.viewType;
            } else if (item instanceof GarbageEntry) {
                Objects.requireNonNull(AdsItemDelegate.INSTANCE);
                viewType = AdsItemDelegate.viewType;
            }
        }
        return viewType;
    }
}
