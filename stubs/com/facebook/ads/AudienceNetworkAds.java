// Stand-in for the Facebook Audience Network SDK (not rebuilt): initialising only logs.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
        Log.i("AudienceNetworkAds", "initialize");
    }
}
