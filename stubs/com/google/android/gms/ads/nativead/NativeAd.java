// Stand-in for the Google Mobile Ads SDK's NativeAd: the assets of a loaded native ad. The
// stand-in AdLoader supplies a placeholder implementation.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract MediaContent getMediaContent();

    /** Called by NativeAdView when its call-to-action view is clicked. */
    protected abstract void reportClick();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
