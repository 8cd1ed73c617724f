/*
 * Binds GarbageEntry rows, view type 1, which GarbageAdapter.getItemType picks for that class. It
 * shows the entry's text and formatted size, hides the icon, sets the checkbox from checked, and
 * attaches an AdsCheckListener that writes later clicks back to the same entry.
 */
package app.clean.adapter.holder;

import android.widget.Button;

import app.analytics.FileSizeUtils;
import app.clean.adapter.item.GarbageEntry;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renroto.secure.R;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;

import kotlin.jvm.internal.Intrinsics;

public final class AdsItemDelegate extends BaseNodeProvider {
    public static final AdsItemDelegate INSTANCE = new AdsItemDelegate();
    public static final int viewType = 1;
    public static final int layoutId = R.layout.item_ad_view;

    @Override // BaseItemProvider
    public int getItemViewType() {
        return viewType;
    }

    @Override // BaseItemProvider
    public int getLayoutId() {
        return layoutId;
    }

    @Override // BaseItemProvider
    public void convert(BaseViewHolder baseViewHolder, BaseNode o) {
        BaseNode garbageItemBase = (BaseNode) o;
        Intrinsics.checkNotNullParameter(baseViewHolder, "helper");
        Intrinsics.checkNotNullParameter(garbageItemBase, "item");
        GarbageEntry garbageEntry = (GarbageEntry) garbageItemBase;
        baseViewHolder.setText(R.id.item_title, garbageEntry.value);
        baseViewHolder.setText(R.id.item_size, FileSizeUtils.formatSize(garbageEntry.size));
        // 8 is View.GONE, so the icon takes no space in this row.
        baseViewHolder.getView(R.id.item_icon).setVisibility(8);
        Button button = (Button) baseViewHolder.getView(R.id.item_checked);
        // The selected state is set again on every bind because recycled views keep the previous
        // row's state. The new listener replaces the old one so a click changes this row's entry.
        button.setSelected(garbageEntry.checked);
        button.setOnClickListener(new AdsCheckListener(button, baseViewHolder, garbageItemBase));
    }
}
