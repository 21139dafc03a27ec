// Stand-in for AdMob (com.google.android.gms:play-services-ads), not served by any registry:
// the load callback of an interstitial ad.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

/**
 * Receives the loaded {@link InterstitialAd}, or the reason none loaded.
 */
public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
