// Stand-in for the Facebook Audience Network SDK (not rebuilt): a banner view; nothing to free.
package com.facebook.ads;

public class AdView implements Ad {
    public void destroy() {
    }
}
