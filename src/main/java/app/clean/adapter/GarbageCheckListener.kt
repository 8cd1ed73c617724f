/*
 * Propagates a category checkbox change to the category row and all of its child nodes, redraws
 * the list and broadcasts GarbageEvent.All on EventBus.
 */
package app.clean.adapter

import android.widget.CompoundButton
import app.clean.adapter2.GarbageNode
import app.clean.event.GarbageEvent
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class GarbageCheckListener(
    val group: GarbageCategory,
    val provider: GarbageItemProvider,
    holder: BaseViewHolder,
    val node: BaseNode
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        (node as GarbageCategory).checked = isChecked
        group.children?.forEach {
            (it as GarbageNode<*>).checked = isChecked
        }
        (provider.getAdapter() as? BaseNodeAdapter)?.notifyDataSetChanged()
        EventBus.getDefault().post(GarbageEvent.All)
    }
}
