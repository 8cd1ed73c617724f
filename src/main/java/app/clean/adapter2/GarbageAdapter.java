package app.clean.adapter2;

import androidx.lifecycle.Lifecycle;

import app.clean.adapter.CleanRepository;
import app.clean.adapter.GarbageItemProvider;
import app.clean.adapter.holder.AdsItemDelegate;
import app.clean.adapter.holder.CacheItemDelegate;
import app.clean.adapter.holder.FileItemDelegate;
import app.clean.adapter.item.FileItem;
import app.clean.adapter.item.GarbageEntry;
import app.clean.adapter.item.GarbageGroup;
import e.b.a.a.a.k.b.b;

import java.util.List;
import java.util.Objects;

import u.w.c.j;

public final class GarbageAdapter extends e.b.a.a.a.e_2 {
    public GarbageAdapter(Lifecycle lifecycle, List<b> list) {
        super(list);
        j.e(lifecycle, "lifecycle");
        GarbageItemProvider provider = new GarbageItemProvider(lifecycle);
        j.f(provider, "provider");
        // Registers view type 0 before the provider; m() returns 0 for CleanRepository rows.
        n.add(0);
        o(provider);
        // Each delegate's viewType must match what m() returns for its item class.
        p(CacheItemDelegate.INSTANCE);
        p(FileItemDelegate.INSTANCE);
        p(AdsItemDelegate.INSTANCE);
    }

    /**
     * Maps GarbageGroup to 3, FileItem to 2 and GarbageEntry to 1. CleanRepository and any other
     * class fall back to 0.
     */
    @Override // e.b.a.a.a.e_2
    public int m(List<? extends b> data, int i) {
        j.e(data, "data");
        b item = data.get(i);
        int viewType = 0;
        if (!(item instanceof CleanRepository)) {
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
