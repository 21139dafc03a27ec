// Stand-in for AdMob (com.google.android.gms:play-services-ads), not served by any registry:
// the load callback of full-screen ads. With the stand-in only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Receives the loaded full-screen ad, or the reason none loaded.
 */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /**
     * Stand-in only, the load of every full-screen ad: reports "no fill" to the callback a moment
     * later on the main thread.
     */
    public static void reportNoFill(final String adUnitId, final AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL,
                        "No ad for " + adUnitId, "com.google.android.gms.ads"));
            }
        });
    }
}
