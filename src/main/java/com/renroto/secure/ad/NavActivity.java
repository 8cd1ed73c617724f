package com.renroto.secure.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.renroto.secure.R;

import app.di.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Full-screen host for the "start" and "finish" native ads: AdManager starts it and posts the
 * bound NativeAdView sticky; the ad's own close button iv_ad_close finishes the screen.
 */
public final class NavActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_nav;
    }

    @Override
    public void setupViews() {
        // Registering delivers the sticky ad view at once when it was posted before this screen.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public final void onAdView(NativeAdView adView) {
        // A recreated screen gets the same view again, still attached to the old container.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        FrameLayout container = (FrameLayout) findViewById(R.id.fl_ad_container);
        container.removeAllViews();
        container.addView(adView);
        adView.findViewById(R.id.iv_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Once the ad is closed its view is done with; a recreation keeps it for the new screen.
        if (isFinishing()) {
            EventBus.getDefault().removeStickyEvent(NativeAdView.class);
        }
    }
}
