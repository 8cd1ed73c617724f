/*
 * Binds FileItem rows, view type 2, which GarbageAdapter.getItemType returns for that class. It
 * shows the file name and formatted size, hides the icon, sets the checkbox from checked, and
 * attaches a FileCheckListener that updates the item on click.
 */
package app.clean.adapter.holder;

import android.widget.Button;

import app.analytics.FileSizeUtils;
import app.clean.adapter.item.FileItem;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renroto.secure.R;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;

import kotlin.jvm.internal.Intrinsics;

public final class FileItemDelegate extends BaseNodeProvider {
    public static final FileItemDelegate INSTANCE = new FileItemDelegate();
    public static final int viewType = 2;
    /**
     * Uses the same layout as the ad rows, so that layout must contain item_title, item_size,
     * item_icon and item_checked.
     */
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
        FileItem fileItem = (FileItem) garbageItemBase;
        // Only the last path segment is shown. For example, a path ending in logs/a.txt shows
        // a.txt.
        baseViewHolder.setText(R.id.item_title, fileItem.value.path.getName()).setText(R.id.item_size, FileSizeUtils.formatSize(fileItem.value.size));
        baseViewHolder.getView(R.id.item_icon).setVisibility(8);
        Button button = (Button) baseViewHolder.getView(R.id.item_checked);
        // The checkbox state is reset on every bind because views are recycled.
        button.setSelected(fileItem.checked);
        button.setOnClickListener(new FileCheckListener(button, baseViewHolder, garbageItemBase));
    }
}
