package app.clean.adapter.holder;

import android.widget.Button;

import app.analytics.FileSizeUtils;
import app.clean.adapter.item.FileItem;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renroto.secure.R;

import e.b.a.a.a.b.b;

import u.w.c.j;

public final class FileItemDelegate extends b {
    public static final FileItemDelegate INSTANCE = new FileItemDelegate();
    public static final int viewType = 2;
    /**
     * Uses the same layout as entry rows. Only viewType 2 tells the two apart.
     */
    public static final int layoutId = R.layout.item_ad_view;

    @Override // e.b.a.a.a.b.b
    public int b() {
        return viewType;
    }

    @Override // e.b.a.a.a.b.b
    public int c() {
        return layoutId;
    }

    @Override // e.b.a.a.a.b.b
    public void a(BaseViewHolder baseViewHolder, Object o) {
        e.b.a.a.a.k.b.b garbageItemBase = (e.b.a.a.a.k.b.b) o;
        j.e(baseViewHolder, "helper");
        j.e(garbageItemBase, "item");
        FileItem fileItem = (FileItem) garbageItemBase;
        // The title is the file's name alone, not its full path.
        baseViewHolder.setText(R.id.item_title, fileItem.value.path.getName()).setText(R.id.item_size, FileSizeUtils.formatSize(fileItem.value.size));
        // View.GONE: file rows show no icon.
        baseViewHolder.getView(R.id.item_icon).setVisibility(8);
        Button button = (Button) baseViewHolder.getView(R.id.item_checked);
        button.setSelected(fileItem.checked);
        // Rebinding replaces the listener, so recycled rows act on the current FileItem.
        button.setOnClickListener(new FileCheckListener(button, baseViewHolder, garbageItemBase));
    }
}
