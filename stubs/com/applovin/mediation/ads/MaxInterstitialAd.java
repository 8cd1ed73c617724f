// Stand-in for AppLovin MAX's MaxInterstitialAd: loadAd works without network. A non-blank ad unit
// id makes the ad ready; a blank one fails with code 204 (no fill). showAd opens a full-screen
// dialog saying "Ad" that closes on tap. Load callbacks arrive on the main thread, a network round
// trip (300 ms) after the request.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private final Activity activity;
    private final MaxAd ad;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
        this.ad = new MaxAd() {
            @Override
            public String toString() {
                return "MaxAd(adUnitId=" + adUnitId + ")";
            }
        };
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, new MaxError() {
                        @Override
                        public int getCode() {
                            return 204;
                        }

                        @Override
                        public String getMessage() {
                            return "No fill";
                        }

                        @Override
                        public String toString() {
                            return "MaxError(code=204, message=No fill)";
                        }
                    });
                }
            } else {
                ready = true;
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }
        }, 300);
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows the loaded ad once; does nothing while no ad is ready. */
    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        TextView text = new TextView(activity);
        text.setText("Ad");
        text.setTextSize(32);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.DKGRAY);
        text.setGravity(Gravity.CENTER);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(text);
        text.setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onAdDisplayed(ad);
        }
    }
}
