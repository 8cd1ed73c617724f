package app.clean.adapter.holder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Button;

import app.analytics.FileSizeUtils;
import app.clean.adapter.item.GarbageGroup;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renroto.secure.R;

import e.b.a.a.a.b.b;

import u.w.c.j;

public final class CacheItemDelegate extends b {
    public static final CacheItemDelegate INSTANCE = new CacheItemDelegate();
    public static final int viewType = 3;
    public static final int layoutId = R.layout.item_cache_view;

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
        // a_4 must be set before binding. If it is still null, binding ends in an exception.
        Context context = this.a_4;
        if (context == null) {
            j.m("context");
            throw null;
        }
        PackageManager packageManager = context.getPackageManager();
        GarbageGroup garbageGroup = (GarbageGroup) garbageItemBase;
        // The icon and label come from value.appInfo through PackageManager. The size shows
        // value.size formatted.
        baseViewHolder.setImageDrawable(R.id.item_icon, packageManager.getApplicationIcon(garbageGroup.value.appInfo)).setText(R.id.item_title, packageManager.getApplicationLabel(garbageGroup.value.appInfo)).setText(R.id.item_size, FileSizeUtils.formatSize(garbageGroup.value.size));
        Button button = (Button) baseViewHolder.getView(R.id.item_checked);
        button.setSelected(garbageGroup.checked);
        // A new listener on each bind keeps recycled rows tied to the group now shown.
        button.setOnClickListener(new CacheCheckListener(button, baseViewHolder, packageManager, garbageItemBase));
    }
}
