/*
 * Handles a click on an app cache row's checkbox. It toggles the button's selected state, stores
 * it in the bound GarbageGroup's checked flag, and posts GarbageEvent.Cache on the default
 * EventBus so listeners can react to the changed selection.
 */
package app.clean.adapter.holder;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;

import app.clean.adapter.item.GarbageGroup;
import app.clean.event.GarbageEvent;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.entity.node.BaseNode;

import org.greenrobot.eventbus.EventBus;

public final class CacheCheckListener implements View.OnClickListener {
    public final Button button;
    public final BaseNode item;

    public CacheCheckListener(Button button, BaseViewHolder baseViewHolder, PackageManager packageManager, BaseNode garbageItemBase) {
        this.button = button;
        this.item = garbageItemBase;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Button button = this.button;
        button.setSelected(!button.isSelected());
        ((GarbageGroup) this.item).checked = this.button.isSelected();
        EventBus.getDefault().post(GarbageEvent.Cache);
    }
}
