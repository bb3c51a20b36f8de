// Stand-in for the Facebook Audience Network SDK (not rebuilt): loading hands the listener
// onAdLoaded, showing only logs and hands it onInterstitialDisplayed, so the app's listener runs.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onAdLoaded(this);
    }

    public void show() {
        Log.i("InterstitialAd", "show " + placementId);
        listener.onInterstitialDisplayed(this);
    }

    public void destroy() {
    }
}
