// Stand-in for the Google Mobile Ads SDK's AdListener: no-op callbacks a native ad loader reports
// to.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
