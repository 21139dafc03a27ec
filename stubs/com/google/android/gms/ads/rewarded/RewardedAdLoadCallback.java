// Stand-in for AdMob (com.google.android.gms:play-services-ads), not served by any registry:
// the load callback of a rewarded ad.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

/**
 * Receives the loaded {@link RewardedAd}, or the reason none loaded.
 */
public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
