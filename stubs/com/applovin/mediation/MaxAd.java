// Stand-in for AppLovin MAX's MaxAd: the ad passed to MaxAdListener callbacks. The app reads
// nothing from it, so it has no members.
package com.applovin.mediation;

public interface MaxAd {
}
