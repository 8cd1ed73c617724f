/*
 * Runs the clean step: every checked child node under each GarbageCategory in the adapter is
 * cleaned, then the adapter's rows are all cleared on the UI thread.
 */
package app.clean.task

import app.clean.adapter.GarbageCategory
import app.clean.adapter2.GarbageNode
import com.renroto.secure.clean.ui.CleanActivity

class CleanTask(private val activity: CleanActivity): Runnable {
    override fun run() {
        // The row count is taken before cleaning so the removal notice covers exactly the rows
        // present at the start.
        val size = activity.garbageAdapter.data.size
        // If one clean() throws, that node is left and the remaining nodes are still cleaned.
        try {
            for (o in activity.garbageAdapter.data) {
                // Only category rows are walked; other row types are passed over.
                if (o is GarbageCategory) {
                    o.children?.forEach {
                        val node = (it as GarbageNode<*>)
                        if (node.checked) {
                            try {
                                node.clean()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // This outer catch handles a failure in the walk itself, which stops the loop for the
            // rows left.
            e.printStackTrace()
        }
        activity.runOnUiThread {
            // Every row is removed whether or not its nodes were checked or cleaned without error.
            activity.garbageAdapter.data.clear()
            activity.garbageAdapter.notifyItemRangeRemoved(0, size)
        }
    }
}
