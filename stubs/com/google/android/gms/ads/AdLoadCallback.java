// Stand-in for AdMob (com.google.android.gms:play-services-ads), not served by any registry:
// the load callback of full-screen ads. With the stand-in only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

/**
 * Receives the loaded full-screen ad, or the reason none loaded.
 */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
