/*
 * Node-based list adapter for garbage entries. Its init registers a GarbageHeaderProvider and the
 * junk, cache and trash item providers. getItemType then maps each node's class to a view type.
 */
package com.renroto.secure.clean.adapter

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import e.p.g_2
import garbage.clean.ui.list.node.group.GarbageGroup
import garbage.clean.ui.list.node.group.GarbageHeaderProvider
import garbage.clean.ui.list.node.item.entity.CacheItem
import garbage.clean.ui.list.node.item.entity.JunkItem
import garbage.clean.ui.list.node.item.entity.TrashItem
import garbage.clean.ui.list.node.item.provider.CacheItemProvider
import garbage.clean.ui.list.node.item.provider.JunkItemProvider
import garbage.clean.ui.list.node.item.provider.TrashItemProvider

class GarbageAdapter(lifecycle: g_2, dataList: MutableList<BaseNode>?) : BaseNodeAdapter(dataList) {

    init {
        M0(GarbageHeaderProvider(lifecycle))
        N0(JunkItemProvider)
        N0(CacheItemProvider)
        N0(TrashItemProvider)
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        val entity = data[position]
        // GarbageGroup returns 0, and so does any node that matches none of the listed classes.
        // Such unknown nodes therefore get the same view type as groups.
        return when (entity) {
            is GarbageGroup -> 0
            is JunkItem -> JunkItemProvider.itemViewType
            is CacheItem -> CacheItemProvider.itemViewType
            is TrashItem -> TrashItemProvider.itemViewType
            else -> 0
        }
    }
}
