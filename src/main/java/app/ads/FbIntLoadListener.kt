/*
 * Receives AppLovin MAX events for one MaxInterstitialAd load attempt. On success it stores that
 * interstitial in AdManager.loadedAds under its place and posts the place name on EventBus. On
 * failure it moves the place's index to the next source and calls AdManager.loadNextAd with
 * startIfChange false, stopping after the last source. Display, hide, click and display-failure
 * events do nothing, so clicks here leave the count kept by NavAdListener unchanged.
 */
package app.ads

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.renroto.secure.net.model.Globalmodel.AdSource
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class FbIntLoadListener(
    private val place: String,
    private val source: AdSource,
    private val interstitialAd: MaxInterstitialAd,
    private val activity: Activity
) : MaxAdListener {

    /**
     * The interstitial from the constructor is stored, not the MaxAd argument, because showAd
     * checks for a MaxInterstitialAd before calling showAd on it.
     */
    override fun onAdLoaded(ad: MaxAd) {
        Timber.d("load FbIntAd success --- place=$place, id=" + source.adPlaceID)
        // A weight or size that is not a number counts as 0. This replaces any ad already held for
        // place.
        AdManager.loadedAds.put(
            place, AdBean(
                interstitialAd,
                "fb_int",
                source.adPlaceID,
                source.weight.toIntOrNull() ?: 0,
                source.size.toIntOrNull() ?: 0,
                System.currentTimeMillis()
            )
        )
        EventBus.getDefault().post(place)
    }

    override fun onAdDisplayed(ad: MaxAd) {

    }

    override fun onAdHidden(ad: MaxAd) {

    }

    override fun onAdClicked(ad: MaxAd) {

    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        Timber.d("loadFbIntAd fail --- id=" + source.adPlaceID + ", error=" + error)
        when (place) {
            "start" -> {
                // Example with two start sources: a failure at index 0 moves to 1 and retries. A
                // failure at index 1 fails the check 1 < 1 and ends the chain with no ad.
                if (AdManager.startIndex < AdManager.startSources.size - 1) {
                    AdManager.startIndex++
                } else {
                    return
                }
            }
            "finish" -> {
                if (AdManager.finishIndex < AdManager.finishSources.size - 1) {
                    AdManager.finishIndex++
                } else {
                    return
                }
            }
            "recommend" -> {
                if (AdManager.recommendIndex < AdManager.recommendSources.size - 1) {
                    AdManager.recommendIndex++
                } else {
                    return
                }
            }
            "home" -> {
                if (AdManager.homeIndex < AdManager.homeSources.size - 1) {
                    AdManager.homeIndex++
                } else {
                    return
                }
            }
            else -> {
                return
            }
        }
        AdManager.loadNextAd(place, activity, false)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {

    }
}
