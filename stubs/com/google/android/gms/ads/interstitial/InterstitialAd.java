// Stand-in for the Google Mobile Ads SDK's InterstitialAd: load works without network. A non-blank
// ad unit id gives a placeholder ad whose show(activity) opens a full-screen dialog saying "Ad"
// that closes on tap; a blank one fails with code 3 (no fill). Results arrive on the main thread,
// a network round trip (300 ms) after the request.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    public abstract void show(Activity activity);

    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill"));
            } else {
                callback.onAdLoaded(new InterstitialAd() {
                    @Override
                    public void show(Activity activity) {
                        TextView text = new TextView(activity);
                        text.setText("Ad");
                        text.setTextSize(32);
                        text.setTextColor(Color.WHITE);
                        text.setBackgroundColor(Color.DKGRAY);
                        text.setGravity(Gravity.CENTER);
                        Dialog dialog = new Dialog(activity,
                                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                        dialog.setContentView(text);
                        text.setOnClickListener(v -> dialog.dismiss());
                        dialog.show();
                    }
                });
            }
        }, 300);
    }
}
