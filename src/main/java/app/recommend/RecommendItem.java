package app.recommend;

import com.google.android.gms.ads.nativead.NativeAdView;

import kotlin.jvm.internal.Intrinsics;

/**
 *	推荐页实体类
 */
public final class RecommendItem implements e.b.a.a.a.k.a {
    public Integer itemType;

    public String title;

    public String content;

    public Integer icon;

    public String jumpText;

    public NativeAdView adView;


    @Override
    public int a() {
        // itemType must be set before the adapter asks for it. A null value throws here.
        Integer it = itemType;
        Intrinsics.checkNotNull(it);
        return it;
    }


}
