package app.clean.adapter.holder;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;

import app.clean.adapter.item.GarbageGroup;
import app.clean.event.GarbageEvent;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import e.b.a.a.a.k.b.b;

public final class CacheCheckListener implements View.OnClickListener {
    public final Button button;
    public final b item;

    /**
     * The packageManager and holder are accepted but not stored.
     */
    public CacheCheckListener(Button button, BaseViewHolder baseViewHolder, PackageManager packageManager, b garbageItemBase) {
        this.button = button;
        this.item = garbageItemBase;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Button button = this.button;
        button.setSelected(!button.isSelected());
        ((GarbageGroup) this.item).checked = this.button.isSelected();
        w.a.a.c.b().f(GarbageEvent.Cache);
    }
}
