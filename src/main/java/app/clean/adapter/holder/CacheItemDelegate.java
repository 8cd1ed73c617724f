/*
 * Binds GarbageGroup rows, view type 3, which GarbageAdapter.getItemType returns for that class.
 * It looks up the app's icon and label through the PackageManager of the provider's context, shows
 * the group's formatted size, sets the checkbox from checked, and attaches a CacheCheckListener
 * that keeps the group's flag in step with later clicks.
 */
package app.clean.adapter.holder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Button;

import app.analytics.FileSizeUtils;
import app.clean.adapter.item.GarbageGroup;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renroto.secure.R;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;

import kotlin.jvm.internal.Intrinsics;

public final class CacheItemDelegate extends BaseNodeProvider {
    public static final CacheItemDelegate INSTANCE = new CacheItemDelegate();
    public static final int viewType = 3;
    public static final int layoutId = R.layout.item_cache_view;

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
        // context must be set before binding. If it is still null, binding ends in an exception.
        Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        // The icon and label are resolved from value.appInfo at each bind, not stored on the item.
        PackageManager packageManager = context.getPackageManager();
        GarbageGroup garbageGroup = (GarbageGroup) garbageItemBase;
        // The title is the application label, not a path, and the size shown is value.size on the
        // group's info.
        baseViewHolder.setImageDrawable(R.id.item_icon, packageManager.getApplicationIcon(garbageGroup.value.appInfo)).setText(R.id.item_title, packageManager.getApplicationLabel(garbageGroup.value.appInfo)).setText(R.id.item_size, FileSizeUtils.formatSize(garbageGroup.value.size));
        Button button = (Button) baseViewHolder.getView(R.id.item_checked);
        // The checkbox state is reset on every bind because recycled views keep the previous row's
        // state. A fresh listener is attached so clicks update this group.
        button.setSelected(garbageGroup.checked);
        button.setOnClickListener(new CacheCheckListener(button, baseViewHolder, packageManager, garbageItemBase));
    }
}
