/*
 * Binds a garbage category header row in a node adapter: title, expand arrow, formatted size, a
 * select-all checkbox and a spinning loading icon. The row's CleanStatus picks which of the size
 * text, checkbox and spinner is visible. The spinner's animator is stored on the icon view under
 * the value_animator tag, so later binds of the same view can reuse, end or cancel it.
 */
package app.clean.adapter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import app.analytics.FileSizeUtils
import app.clean.adapter2.GarbageNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renroto.secure.R
import com.renroto.secure.base.utils.AnimatorObserver

class GarbageItemProvider(val lifecycle: Lifecycle) : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 0

    override val layoutId: Int
        get() = R.layout.item_garbage_view

    override fun convert(holder: BaseViewHolder, item: BaseNode) {
        // The bound position is stored on the row view as a tag so it can be read back from the
        // view.
        holder.itemView.setTag(R.id.adapter_position, holder.adapterPosition)
        if (holder.adapterPosition == 0)
            // Only the first row gets a transparent background.
            holder.setBackgroundResource(R.id.root_view, R.color.transparent)

        val group = item as GarbageCategory
        val tvSize = holder.getView<TextView>(R.id.item_size)
        val cbSelect = holder.getView<CheckBox>(R.id.item_checked)
        val loadingView = holder.getView<ImageView>(R.id.item_loading)
        holder.setText(R.id.item_title, group.type)
        holder.getView<ImageView>(R.id.item_status)
            .setImageResource(if (group.isExpanded) R.drawable.ic_up else R.drawable.ic_down)
        tvSize.text = FileSizeUtils.formatSize(group.size)
        tvSize.visibility =
            if (group.status == GarbageCategory.CleanStatus.Complete) View.VISIBLE else View.GONE
        // The group counts as checked when no child is unchecked, which includes null or empty
        // children; with children [checked, unchecked], find returns the second one and the group
        // becomes unchecked.
        group.checked = group.children?.find { !(it as GarbageNode<*>).checked }== null
        // The old listener is removed first so setting isChecked from data does not fire
        // GarbageCheckListener and push the state down to the children.
        cbSelect.setOnCheckedChangeListener(null)
        cbSelect.isChecked = group.checked
        // The big_garbage category's checkbox is shown but cannot be toggled.
        cbSelect.isEnabled = group.type != R.string.big_garbage
        cbSelect.setOnCheckedChangeListener(
            GarbageCheckListener(
                group, this,
                holder, item
            )
        )

        when (group.status) {
            GarbageCategory.CleanStatus.Nothing -> {
                (loadingView.getTag(R.id.value_animator) as? ValueAnimator)?.cancel()
                loadingView.visibility = View.GONE
                cbSelect.visibility = View.GONE
            }
            GarbageCategory.CleanStatus.Loading -> {
                loadingView.visibility = View.VISIBLE
                cbSelect.visibility = View.GONE
                // The animator is kept in the view's value_animator tag, so rebinding an Active
                // row keeps the running spin instead of stacking a new one; an ended or cancelled
                // one is replaced.
                if ((loadingView.getTag(R.id.value_animator) as? ValueAnimator)?.isStarted != true) {
                    val animator = ObjectAnimator.ofFloat(
                        loadingView,
                        "rotation",
                        loadingView.rotation,
                        loadingView.rotation + 360
                    )
                    animator.duration = 2000
                    animator.repeatCount = ValueAnimator.INFINITE
                    animator.interpolator = LinearInterpolator()
                    AnimatorObserver(animator, loadingView, lifecycle)
                    (loadingView.getTag(R.id.value_animator) as? ValueAnimator)?.cancel()
                    loadingView.setTag(R.id.value_animator, animator)
                    animator.start()
                }
            }
            GarbageCategory.CleanStatus.Complete -> {
                (loadingView.getTag(R.id.value_animator) as? ValueAnimator)?.let {
                    // The ended animator stays in the tag; isStarted is then false, so a later
                    // Loading bind builds a new spinner.
                    it.end()
                }
                loadingView.visibility = View.GONE
                // The checkbox, like the size text, is shown only once scanning is Complete.
                cbSelect.visibility = View.VISIBLE
            }
        }
    }




}
