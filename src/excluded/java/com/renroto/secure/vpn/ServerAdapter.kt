/*
 * Binds VPN server entries to list rows. The first row is shown as a "Fast" entry with a fixed
 * icon, and later rows show a city with its country flag. Every row's status icon mirrors the
 * server's selected flag.
 */
package com.renroto.secure.vpn

import android.widget.ImageView
import app.shared.base.common.util.CountryFlags
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renroto.secure.R
import com.renroto.secure.net.model.VpsModel

class ServerAdapter : BaseQuickAdapter<VpsModel.Server, BaseViewHolder>(R.layout.list_servers) {
    override fun M(holder: BaseViewHolder, item: VpsModel.Server) {
        if (holder.adapterPosition == 0) {
            holder.setText(R.id.title, context.getString(R.string.Fast) + "-" + item.city)
            Glide.with(context).load(R.drawable.ic_vpn_fast).into(holder.getView<ImageView>(R.id.icon_iv))
        } else {
            Glide.with(context).load(CountryFlags.flagUrl(item.country)).into(holder.getView<ImageView>(R.id.icon_iv))
            holder.setText(R.id.title, item.city)
        }
        // Set on every bind so that recycled rows don't keep an earlier selection state.
        holder.getView<ImageView>(R.id.status_iv).isSelected = item.selected
    }
}
