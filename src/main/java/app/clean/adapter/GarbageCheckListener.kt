package app.clean.adapter

import android.widget.CompoundButton
import app.clean.event.GarbageEvent
import app.clean.node.GarbageNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GarbageCheckListener(
    val group: GarbageCategory,
    val provider: GarbageItemProvider,
    holder: BaseViewHolder,
    val node: e.b.a.a.a.k.b.b
) : CompoundButton.OnCheckedChangeListener {

    /**
     * Ticking a category forces all its children to the same state, redraws the adapter and posts
     * GarbageEvent.All.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        (node as GarbageCategory).checked = isChecked
        group.children?.forEach {
            (it as GarbageNode<*>).checked = isChecked
        }
        (provider.b?.get() as? e.b.a.a.a.e_2)?.notifyDataSetChanged()
        w.a.a.c.b().f(GarbageEvent.All)
    }
}
