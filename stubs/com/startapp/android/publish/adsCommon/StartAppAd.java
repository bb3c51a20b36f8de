// Stand-in for the StartApp ad SDK (not rebuilt): showing an ad only logs that it did.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    private static final String TAG = "StartAppAd";

    public static void disableSplash() {
        Log.i(TAG, "disableSplash");
    }

    public static void enableAutoInterstitial() {
        Log.i(TAG, "enableAutoInterstitial");
    }

    public static void showAd(Context context) {
        Log.i(TAG, "showAd");
    }

    public static void onBackPressed(Context context) {
        Log.i(TAG, "onBackPressed");
    }
}
