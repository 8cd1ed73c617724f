/*
 * Handles the result of one AdMob InterstitialAd.load started by AdManager.loadIntAd. A loaded ad
 * is stored as an "int" AdBean for its place, stamped with the load time that isRecentlyLoaded
 * checks, and the place name is posted on EventBus. A failure logs the error code and advances
 * that place's source index unless it is already at the last entry. It then asks
 * AdManager.loadNextAd to try the next source without resetting the index.
 */
package app.ads

import android.app.Activity
import com.renroto.secure.net.model.Globalmodel.AdSource
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class IntLoadCallback(
    private val place: String,
    private val source: AdSource,
    private val activity: Activity
) :
    InterstitialAdLoadCallback() {
    override fun onAdLoaded(loadedAd: InterstitialAd) {
        super.onAdLoaded(loadedAd)
        Timber.d("loadIntAd success --- place=$place, id=" + source.adPlaceID)
        // Replaces any ad already held for place. A weight or size that is not a number counts as 0.
        AdManager.loadedAds.put(
            place, AdBean(
                loadedAd,
                "int",
                source.adPlaceID,
                source.weight.toIntOrNull() ?: 0,
                source.size.toIntOrNull() ?: 0,
                System.currentTimeMillis()
            )
        )
        EventBus.getDefault().post(place)
    }

    /**
     * Unknown places and a list at its last entry return without a retry, so the place stays empty
     * until loadNextAd is called again.
     */
    override fun onAdFailedToLoad(loadFailureCode: LoadAdError) {
        super.onAdFailedToLoad(loadFailureCode)
        Timber.d("loadIntAd fail --- code=" + loadFailureCode.code + ", place=" + place)

        when (place) {

            "start" -> {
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
}
