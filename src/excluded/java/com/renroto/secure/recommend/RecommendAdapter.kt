/*
 * Binds recommendation items to two card layouts registered in init: view type 0 fills a title, a
 * description and a Glide-loaded image, while type 1 puts the item's ad view into a container.
 * convert picks its binding from the holder's view type, so any other type binds nothing.
 */
package com.renroto.secure.recommend

import android.widget.FrameLayout
import android.widget.ImageView
import app.shared.base.recommend.RecommendItem
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renroto.secure.R

class RecommendAdapter : BaseMultiItemQuickAdapter<RecommendItem, BaseViewHolder>() {
    init {
        addItemType(0, R.layout.card_image)
        addItemType(1, R.layout.card_ad)
    }

    override fun convert(holder: BaseViewHolder, item: RecommendItem) {
        when (holder.itemViewType) {
            0 -> {
                holder.setText(R.id.title, item.title)
                holder.setText(R.id.description, item.description)
                Glide.with(context).load(item.imageUrl).into(holder.getView<ImageView>(R.id.imageView))
                if (holder.adapterPosition == 1) {
                    holder.getView<LottieAnimationView>(R.id.lottie_view).playAnimation()
                }
            }
            1 -> {
                val ad = holder.getView<FrameLayout>(R.id.mContentView)
                // Cleared first so that a recycled holder does not keep an ad view bound earlier.
                ad.removeAllViews()
                item.adView?.let {
                    ad.addView(it)
                    ad.invalidate()
                }
            }
        }
    }
}
