/*
 * Binds the recommend list's two row kinds, chosen by each RecommendItem's getItemType: type 0
 * feature cards from item_recommend and type 1 native ad rows from item_layout_ad.
 */
package app.recommend;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renroto.secure.R;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 *	信息流适配器
 */
public final class RecommendAdapter extends BaseMultiItemQuickAdapter<RecommendItem, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder helper, RecommendItem recommendItem) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tv_content, recommendItem.content);
                helper.setText(R.id.tv_jump, recommendItem.jumpText);
                // icon holds a resource id, which Glide loads into the card image.
                Glide.with(getContext()).load(recommendItem.icon).into((ImageView) helper.getView(R.id.iv_result_icon));
                // Only the card at adapter position 1 plays its btn_jump animation.
                if (helper.getAdapterPosition() == 1) {
                    ((LottieAnimationView) helper.getView(R.id.btn_jump)).playAnimation();
                }
                break;
            case 1:
                FrameLayout frameLayout = (FrameLayout) helper.getView(R.id.ad_container);
                // Clearing first stops a recycled holder from showing a previous row's ad next to
                // this one.
                frameLayout.removeAllViews();

                NativeAdView nativeAdView = recommendItem.adView;
                // With a null adView the row stays an empty container.
                if (nativeAdView != null) {
                    // A holder bound to this item before may still hold the ad view.
                    if (nativeAdView.getParent() != null) {
                        ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
                    }
                    frameLayout.addView(nativeAdView);
                    frameLayout.invalidate();
                }
        }
    }


    public RecommendAdapter() {
        // Starts with no data; rows are supplied later.
        super(null);

        // These numbers are the itemType values RecommendItem reports and the cases handled in
        // convert.
        addItemType(0, R.layout.item_recommend);

        addItemType(1, R.layout.item_layout_ad);
    }
}
