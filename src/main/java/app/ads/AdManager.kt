/*
 * Keeps at most one loaded ad per screen placement ("start", "finish", "recommend", "home") and
 * hands it out on request. loadNextAd picks the source at a placement's current index and starts
 * an AdMob interstitial, an AppLovin MAX interstitial or an AdMob native load. The listener
 * classes put a loaded ad into loadedAds; on a failure they advance the index and call loadNextAd
 * again until the list runs out. showAd takes a held ad, sometimes borrowing the paired
 * placement's, displays or inflates it, drops it from loadedAds and calls loadNextAd to refill.
 * All of this state lives in this singleton's mutable fields, which the listeners share.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.settings.SettingsStore
import app.cache2.AppConfig
import com.applovin.mediation.ads.MaxInterstitialAd
import com.renroto.secure.R
import com.renroto.secure.ad.NavActivity
import com.renroto.secure.net.model.Globalmodel.AdSource
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.safedk.android.internal.special.SpecialsBridge
import org.greenrobot.eventbus.EventBus
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import timber.log.Timber
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

/**
 * Being a KoinComponent lets get() resolve a Context here, and NavAdListener uses the same lookup
 * as AdManager.get().
 */
object AdManager : KoinComponent {
    /**
     * Index into startSources of the source now being tried. The failure listeners step it
     * forward, and loadNextAd resets it to 0 when startIfChange is true. The next three fields do
     * the same for their own lists.
     */
    var startIndex = 0
    var finishIndex = 0
    var recommendIndex = 0
    var homeIndex = 0

    /**
     * Built-in order for "start": the "fb_int" entry loads through MaxInterstitialAd and is tried
     * first. The "int" entry loads through the AdMob InterstitialAd and is tried only after the
     * first one fails.
     */
    var initialStartSources = listOf(
        AdSource(
            "YOUR_MAX_AD_UNIT_ID_1",
            "4",
            "fb_int",
            "30"
        ), AdSource(
            "YOUR_ADMOB_AD_UNIT_ID_1",
            "2",
            "int",
            "30"
        )
    )
    var initialFinishSources = listOf(
        AdSource(
            "YOUR_MAX_AD_UNIT_ID_2",
            "3",
            "fb_int",
            "30"
        ), AdSource(
            "YOUR_ADMOB_AD_UNIT_ID_2",
            "1",
            "int",
            "30"
        )
    )
    /**
     * Home and recommend each get a single "nav" source, so a failed native load there has no
     * further source to fall back to.
     */
    var homeNavSources = listOf(
        AdSource(
            "YOUR_ADMOB_AD_UNIT_ID_3",
            "3",
            "nav",
            "30"
        )
    )
    var recommendNavSources = listOf(
        AdSource(
            "YOUR_ADMOB_AD_UNIT_ID_4",
            "3",
            "nav",
            "30"
        )
    )


    @JvmField
    var startEnabled = true
    @JvmField
    var finishEnabled = true
    @JvmField
    var recommendEnabled = true
    @JvmField
    var homeEnabled = true
    /**
     * Holds one ad per placement key. The listeners put into it on load, showAd and bindNativeAd
     * remove an ad once it is used, and isRecentlyLoaded reads its timestamps.
     */
    @JvmField
    var loadedAds: MutableMap<String, AdBean> = LinkedHashMap()
    /**
     * These working lists are seeded in init. Replacing their contents changes which sources later
     * loads and failure retries read.
     */
    @JvmField
    var startSources: MutableList<AdSource> = ArrayList()
    @JvmField
    var finishSources: MutableList<AdSource> = ArrayList()
    @JvmField
    var recommendSources: MutableList<AdSource> = ArrayList()
    @JvmField
    var homeSources: MutableList<AdSource> = ArrayList()

    // The built-in sources serve until the config reply replaces them, from the start screen's loads on.
    init {
        startSources.addAll(initialStartSources)
        finishSources.addAll(initialFinishSources)
        recommendSources.addAll(recommendNavSources)
        homeSources.addAll(homeNavSources)
    }

    /**
     * The checks run in this order: an unknown place or an empty list, then an ad for the place
     * loaded under an hour ago, then a disabled flag. Any of them ends the call without loading.
     * Example for "start" with startIfChange true: index 0 is "fb_int", so loadFbIntAd runs. If
     * that fails, FbIntLoadListener sets the index to 1 and calls back here with false, which
     * loads the "int" source.
     */
    @JvmStatic
    fun loadNextAd(place: String, activity: Activity, startIfChange: Boolean) {
        when (place) {
            "start" -> {
                if (startSources.size != 0) {

                } else {
                    return
                }
            }
            "finish" -> {
                if (finishSources.size != 0) {

                } else {
                    return
                }
            }
            "recommend" -> {
                if (recommendSources.size != 0) {

                } else {
                    return
                }
            }
            "home" -> {
                if (homeSources.size != 0) {

                } else {
                    return
                }
            }
            else -> {
                return
            }
        }
        // A fresh ad still held blocks a new load, so a refill only goes ahead once the placement
        // is empty or its ad is over an hour old.
        if (isRecentlyLoaded(place)) {
            return
        }
        when (place) {
            "start" -> {
                if (!startEnabled) {
                    return
                }
            }
            "finish" -> {
                if (!finishEnabled) {
                    return
                }
            }
            "recommend" -> {
                if (!recommendEnabled) {
                    return
                }
            }
            "home" -> {
                if (!homeEnabled) {
                    return
                }
            }
        }
        when (place) {
            "start" -> {
                // True restarts at the first source. The failure listeners pass false so the index
                // they just advanced is kept.
                if (startIfChange) {
                    startIndex = 0
                }
                // A type other than these three starts nothing and creates no callback, so the
                // index is never advanced.
                when (startSources[startIndex].type) {
                    "fb_int" -> loadFbIntAd(place, startSources[startIndex], activity)
                    "int" -> loadIntAd(place, startSources[startIndex], activity)
                    "nav" -> loadNavAd(place, startSources[startIndex], activity)
                }
            }
            "finish" -> {
                if (startIfChange) {
                    finishIndex = 0
                }
                when (finishSources[finishIndex].type) {
                    "fb_int" -> loadFbIntAd(place, finishSources[finishIndex], activity)
                    "int" -> loadIntAd(place, finishSources[finishIndex], activity)
                    "nav" -> loadNavAd(place, finishSources[finishIndex], activity)
                }
            }
            "recommend" -> {
                if (startIfChange) {
                    recommendIndex = 0
                }
                // Only "nav" sources are loaded for recommend and home; any other type here starts
                // no load.
                when (recommendSources[recommendIndex].type) {
                    "nav" -> loadNavAd(place, recommendSources[recommendIndex], activity)
                }
            }
            "home" -> {
                if (startIfChange) {
                    homeIndex = 0
                }
                when (homeSources[homeIndex].type) {
                    "nav" -> loadNavAd(place, homeSources[homeIndex], activity)
                }
            }
        }
    }

    /**
     * Returns a bound NativeAdView only for small native ads on recommend or home. Interstitials
     * and full-screen native ads are shown directly and give null, as do a disabled place, a
     * missing ad and a reached click limit.
     */
    @JvmStatic
    fun showAd(place: String, activity: Activity): NativeAdView? {
        if (place == "start" && !startEnabled ||
            place == "finish" && !finishEnabled ||
            place == "recommend" && !recommendEnabled ||
            place == "home" && !homeEnabled
        ) {
            return null
        }
        // A placement with no held ad scores -1, so a partner holding any ad of weight 0 or more
        // wins. Example: showAd("start") with start empty and finish held at weight 3 uses
        // finish's ad. With start at 4 and finish at 3 it keeps start's. Equal weights keep the
        // requested place.
        val startSize = loadedAds["start"]?.weight ?: -1
        val finishSize = loadedAds["finish"]?.weight ?: -1
        val recommendSize =
            loadedAds["recommend"]?.weight ?: -1
        val homeSize = loadedAds["home"]?.weight ?: -1
        // Paired placements share ads: use the partner's ad when it has the higher weight
        val realDoPlace = when {
            place == "start" -> {
                if (finishSize > startSize) {
                    "finish"
                } else {
                    place
                }
            }

            place == "finish" -> {
                if (startSize > finishSize) {
                    "start"
                } else {
                    place
                }
            }

            place == "recommend" -> {
                if (homeSize > recommendSize) {
                    "home"
                } else {
                    place
                }
            }

            place == "home" -> {
                if (recommendSize > homeSize) {
                    "recommend"
                } else {
                    place
                }
            }

            else -> {
                place
            }
        }
        val adBean = loadedAds[realDoPlace]
        if (adBean == null ||
            adBean.type == null
        ) {
            return null
        }
        when (adBean.type) {
            "int" -> {
                val ad = adBean.ad
                if (ad is InterstitialAd) {
                    // The ad is handed to SpecialsBridge.interstitialAdShow and then removed, so
                    // isRecentlyLoaded does not block the reload below. The refill targets the
                    // placement whose ad was used, not the one asked for.
                    SpecialsBridge.interstitialAdShow(ad, activity)
                    Timber.d("showIntAd --- place=$realDoPlace")
                    loadedAds.remove(realDoPlace)
                }
                loadNextAd(realDoPlace, activity, true)
            }
            "nav" -> {
                val context: Context = get()
                // Native ads are suppressed once today's click count reaches the limit
                val clickLimit = AppConfig.adClickLimit
                // A limit of 0 turns the check off.
                if (clickLimit != 0) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // Both stored values are written by NavAdListener.onAdClicked.
                    val lastADClickTime = SettingsStore.getInstance(context).preferences
                        .getLong("ad_last_click_time_key", 0L)
                    val todayADClickTimes = SettingsStore.getInstance(context).preferences
                        .getInt("ad_click_times_key", 0)
                    val date = Date(currentTimeMillis)
                    val otherDate = Date(lastADClickTime)
                    val dif = abs(Date(currentTimeMillis).time - otherDate.time)
                    var isSameDay = false
                    // 86400000 ms is 24 hours. A last click further back than that never counts
                    // against the limit, and within that span only a matching day of month does.
                    if (dif <= 86400000) {
                        val cal1 = Calendar.getInstance()
                        cal1.time = date
                        val cal2 = Calendar.getInstance()
                        cal1.time = otherDate
                        isSameDay = cal1[Calendar.DAY_OF_MONTH] == cal2[Calendar.DAY_OF_MONTH]
                    }
                    if (isSameDay) {
                        if (todayADClickTimes >= clickLimit) {
                            return null
                        }
                    }
                }
                val ad = adBean.ad
                if (ad is NativeAd) {
                    // Start and finish get a full-screen view that is handed to NavActivity
                    // instead of returned.
                    val layout = if (realDoPlace == "start" ||
                        realDoPlace == "finish"
                    ) {
                        val mInflater =
                            LayoutInflater.from(get<Context>())
                        val adView =
                            mInflater.inflate(R.layout.adview_fullscreen, null) as NativeAdView
                        bindNativeAd(realDoPlace, ad, adView)
                        activity.startActivity(
                            Intent(
                                get<Context>(),
                                NavActivity::class.java
                            )
                        )
                        // Posted sticky so NavActivity, started just before, still receives the
                        // view when it registers with EventBus after this call.
                        EventBus.getDefault().postSticky(adView)
                        Timber.d("showNavAd full --- place=$realDoPlace")
                        null
                    } else {
                        // The layout is chosen from the requested place, while the ad comes from
                        // realDoPlace, so a "recommend" ad borrowed for "home" still uses the home
                        // layout.
                        val adLayoutId = if (place == "home") {
                            R.layout.adview_home
                        } else {
                            R.layout.adview_smallscreen
                        }
                        val mInflater =
                            LayoutInflater.from(get<Context>())
                        val adView =
                            mInflater.inflate(adLayoutId, null) as NativeAdView
                        bindNativeAd(realDoPlace, ad, adView)
                        Timber.d("showNavAd small --- place=$realDoPlace")
                        adView
                    }
                    // bindNativeAd has already removed the ad, so this refill is not blocked by
                    // isRecentlyLoaded.
                    loadNextAd(realDoPlace, activity, true)
                    return layout
                }
            }
            "fb_int" -> {
                val ad = adBean.ad
                if (ad is MaxInterstitialAd) {
                    // A MAX ad that is not ready is not shown and stays in loadedAds. The
                    // loadNextAd call below then returns early while that ad is under an hour old.
                    if (ad.isReady) {
                        ad.showAd()
                        Timber.d("showAlIntAd --- place=$realDoPlace")
                        loadedAds.remove(realDoPlace)
                    }
                }
                loadNextAd(realDoPlace, activity, true)
            }
        }
        return null
    }


    /**
     * Registers the asset views on adView, fills them from ad, attaches ad and then consumes the
     * placement's entry in loadedAds. The view must come from a layout with these ids, plus
     * iv_ad_close for start and finish.
     */
    fun bindNativeAd(place: String, ad: NativeAd, adView: NativeAdView) {
        adView.mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)

        if (place == "start" || place == "finish") {
            val closeView: ImageView = adView.findViewById(R.id.iv_ad_close)
            // The close size is read from the held bean, so this must run before the entry is
            // removed at the end of this method.
            val adBean = loadedAds[place]
            if (adBean != null) {
                adBean.closeSize?.let {
                    val sizeDp: Float = it.toFloat()
                    // Only sizes from 25 to 50 dp resize the button; other sizes keep the layout's
                    // own size. Example: 30 dp at density 2.0 gives 30 * 2.0 + 0.5 = 60.5,
                    // truncated to 60 px.
                    if (sizeDp.toDouble() >= 25.0 && sizeDp.toDouble() <= 50.0) {
                        val layoutParams = closeView.layoutParams
                        val scale = closeView.context.resources.displayMetrics.density
                        val pixels = (sizeDp * scale + 0.5f).toInt()
                        layoutParams.width = pixels
                        layoutParams.height = pixels
                        closeView.layoutParams = layoutParams
                    }
                }
            }
        }

        (adView.headlineView as TextView).text = ad.headline
        adView.mediaView?.mediaContent = ad.mediaContent

        if (ad.body == null) {
            // INVISIBLE rather than GONE keeps the missing asset's space in the layout.
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = ad.body
        }

        if (ad.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as TextView).text = ad.callToAction
        }

        if (ad.icon == null) {
            adView.iconView.visibility = View.INVISIBLE
        } else {
            (adView.iconView as ImageView).setImageDrawable(ad.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }
        // setNativeAd comes after every asset view has been assigned, so the native ad is attached
        // to the complete set of views.
        adView.setNativeAd(ad)
        loadedAds.remove(place)
    }

    /**
     * True while the held ad for place is under 3600000 ms (one hour) old. No ad, or an ad without
     * a timestamp, gives false.
     */
    fun isRecentlyLoaded(place: String): Boolean {
        val adBean = loadedAds[place]
        return adBean != null && adBean.time != null && System.currentTimeMillis() - adBean.time!! < 3600000
    }

    /**
     * The result arrives later in IntLoadCallback; this call returns at once.
     */
    fun loadIntAd(place: String, source: AdSource, activity: Activity) {
        InterstitialAd.load(
            get<Context>(), source.adPlaceID, AdRequest.Builder().build(),
            IntLoadCallback(place, source, activity)
        )
        Timber.d("start loadIntAd --- place=$place, id=" + source.adPlaceID)
    }

    /**
     * Each attempt makes a new MaxInterstitialAd tied to activity. Its FbIntLoadListener keeps
     * that instance so the loaded object can be stored.
     */
    fun loadFbIntAd(place: String, source: AdSource, activity: Activity) {
        val interstitialAd = MaxInterstitialAd(source.adPlaceID, activity)
        interstitialAd.setListener(
            FbIntLoadListener(
                place,
                source,
                interstitialAd,
                activity
            )
        )
        interstitialAd.loadAd()
        Timber.d("start load FbIntAd --- place=$place, id=" + source.adPlaceID)
    }

    /**
     * Success goes to NavNativeLoadListener, while failures and clicks go to NavAdListener. Video
     * assets start muted.
     */
    fun loadNavAd(place: String, source: AdSource, activity: Activity) {
        val builder = AdLoader.Builder(get<Context>(), source.adPlaceID)
        builder.forNativeAd(
            NavNativeLoadListener(
                place,
                source
            )
        ).withAdListener(NavAdListener(place, activity))
            .withNativeAdOptions(NativeAdOptions.Builder().setVideoOptions(
                VideoOptions.Builder().setStartMuted(true).build()
            ).build()).build().loadAd(AdRequest.Builder().build())
        Timber.d("start loadNavAd --- place=$place, id=" + source.adPlaceID)
    }
}
