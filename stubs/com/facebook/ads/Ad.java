// Stand-in for the Facebook Audience Network SDK (not rebuilt): an ad as its listener receives it.
package com.facebook.ads;

public interface Ad {
}
