/*
 * Handles a click on a file row's checkbox. It toggles the button, stores the new selected state
 * in the bound FileItem's checked flag, and posts GarbageEvent.File on the default EventBus so
 * listeners can react.
 */
package app.clean.adapter.holder;

import android.view.View;
import android.widget.Button;

import app.clean.adapter.item.FileItem;
import app.clean.event.GarbageEvent;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.entity.node.BaseNode;

import org.greenrobot.eventbus.EventBus;

public final class FileCheckListener implements View.OnClickListener {
    public final Button button;
    public final BaseNode item;

    public FileCheckListener(Button button, BaseViewHolder baseViewHolder, BaseNode garbageItemBase) {
        this.button = button;
        this.item = garbageItemBase;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Button button = this.button;
        button.setSelected(!button.isSelected());
        ((FileItem) this.item).checked = this.button.isSelected();
        EventBus.getDefault().post(GarbageEvent.File);
    }
}
