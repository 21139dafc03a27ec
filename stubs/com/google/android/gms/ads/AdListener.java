// Stand-in for AdMob (com.google.android.gms:play-services-ads), not served by any registry:
// the banner listener. With the stand-in only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

/**
 * Callbacks of a banner {@link BaseAdView}; override the ones you need.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
