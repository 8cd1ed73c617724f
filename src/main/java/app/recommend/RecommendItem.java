/*
 * Row data for the recommend list; itemType picks the layout, 0 for a card or 1 for an ad.
 */
package app.recommend;

import com.google.android.gms.ads.nativead.NativeAdView;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import kotlin.jvm.internal.Intrinsics;

/**
 *	推荐页实体类
 */
public final class RecommendItem implements MultiItemEntity {
    public Integer itemType;

    public String title;

    public String content;

    public Integer icon;

    public String jumpText;

    public NativeAdView adView;


    @Override
    public int getItemType() {
        Integer it = itemType;
        // A null itemType throws NullPointerException, so set it before the item reaches the
        // adapter.
        Intrinsics.checkNotNull(it);
        return it;
    }


}
