// Stand-in for AdMob (com.google.android.gms:play-services-ads), not served by any registry:
// an interstitial ad. No ad service is rebuilt: every load reports, on the main thread, that no
// ad is available, so no InterstitialAd is ever handed out.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;

/**
 * A full-screen ad shown between two screens.
 */
public abstract class InterstitialAd {

    /**
     * Reports "no fill" to the callback a moment later on the main thread.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
            InterstitialAdLoadCallback callback) {
        AdLoadCallback.reportNoFill(adUnitId, callback);
    }

    public abstract void show(Activity activity);
}
