/*
 * Stores a freshly loaded native ad for its place in AdManager.loadedAds as a "nav" AdBean and
 * posts the place name on EventBus; load failures go to NavAdListener instead.
 */
package app.ads

import com.renroto.secure.net.model.Globalmodel.AdSource
import com.google.android.gms.ads.nativead.NativeAd
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class NavNativeLoadListener(
    private val place: String,
    private val source: AdSource
) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(ad: NativeAd) {
        Timber.d("loadNavAd success --- place=$place, id=" + source.adPlaceID)
        // The load time set here starts the one-hour window that isRecentlyLoaded checks.
        AdManager.loadedAds.put(
            place, AdBean(
                ad,
                "nav",
                source.adPlaceID,
                source.weight.toIntOrNull() ?: 0,
                source.size.toIntOrNull() ?: 0,
                System.currentTimeMillis()
            )
        )
        EventBus.getDefault().post(place)
    }
}
