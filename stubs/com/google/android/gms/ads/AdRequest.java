// Stand-in for the Google Mobile Ads SDK's AdRequest: an empty request; the stand-in loaders take
// no targeting from it.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
