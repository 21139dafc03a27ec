// Stand-in for AdMob (com.google.android.gms:play-services-ads), not served by any registry:
// the reward of a rewarded ad. The app reads nothing from it.
package com.google.android.gms.ads.rewarded;

/**
 * The reward the user earned.
 */
public interface RewardItem {
}
