// Stand-in for AdMob (com.google.android.gms:play-services-ads), not served by any registry:
// a rewarded video ad. No ad service is rebuilt: every load reports, on the main thread, that no
// ad is available, so no RewardedAd is ever handed out.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * A full-screen video ad that grants a reward when watched to its end.
 */
public abstract class RewardedAd {

    /**
     * Reports "no fill" to the callback a moment later on the main thread.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
            RewardedAdLoadCallback callback) {
        AdLoadCallback.reportNoFill(adUnitId, callback);
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);
}
