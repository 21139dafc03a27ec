/*
 * A lazily created singleton holds at most one loaded RewardedAd, a flag for a running load, and
 * one listener that setListener replaces and clearListener removes. loadAd and show report to
 * whichever listener is set when each callback fires, and every callback checks for null, so a
 * screen that cleared its listener hears nothing. A shown ad is dropped from the manager before it
 * plays, so each ad plays once and the next loadAd starts a new load.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;

/**
 * Loads and shows the rewarded video that unlocks store items, and tells one listener (the
 * screen that asked) how it goes. The home screen preloads it; a later loadAd reuses a loaded ad
 * or the load still running.
 */
public class RewardedAdManager {

    private static final String REWARDED_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000006";

    private static RewardedAdManager instance;

    private RewardedAdListener listener;
    private RewardedAd rewardedAd;
    private boolean loading;

    public static RewardedAdManager getInstance() {
        if (instance == null) {
            instance = new RewardedAdManager();
        }
        return instance;
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * Reports a loaded ad at once; otherwise reports loading and, unless a load is already
     * running, starts one.
     */
    public void loadAd() {
        if (rewardedAd != null) {
            if (listener != null) {
                listener.onRewardedAdLoaded();
            }
            return;
        }
        if (listener != null) {
            listener.onRewardedAdLoading();
        }
        // A second call during a load still reports loading to the current listener but starts no
        // other request; the running load's callback reports to whichever listener is set then.
        if (loading) {
            return;
        }
        loading = true;
        // Uses the application context, so no activity is needed to preload.
        RewardedAd.load(MusicVideoMakerApplication.getInstance(), REWARDED_AD_UNIT_ID,
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        loading = false;
                        // Kept until show takes it; a failed load leaves it null, so the next
                        // loadAd tries again.
                        rewardedAd = ad;
                        if (listener != null) {
                            listener.onRewardedAdLoaded();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("myc", "RewardedAdManager, failed to load: " + loadAdError.getMessage());
                        loading = false;
                        if (listener != null) {
                            listener.onRewardedAdFailedToLoad();
                        }
                    }
                });
    }

    /**
     * Shows the loaded ad once; without one the listener hears that it failed to show.
     */
    public void show(Activity activity) {
        if (rewardedAd == null) {
            if (listener != null) {
                listener.onRewardedAdFailedToShow();
            }
            return;
        }
        RewardedAd ad = rewardedAd;
        // Cleared before showing, so a second show call reports a failure to show instead of
        // replaying this ad; nothing here loads a replacement.
        rewardedAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                if (listener != null) {
                    listener.onRewardedAdOpened();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                if (listener != null) {
                    listener.onRewardedAdFailedToShow();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (listener != null) {
                    listener.onRewardedAdClosed();
                }
            }
        });
        // Earning the reward is reported separately from opening and closing, so a listener must
        // not treat onRewardedAdClosed as a reward.
        ad.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                if (listener != null) {
                    listener.onUserEarnedReward();
                }
            }
        });
    }

    /**
     * What the screen that asked for the rewarded ad hears.
     */
    public interface RewardedAdListener {

        /**
         * Sent on every loadAd call that finds no loaded ad, even when a load is already running.
         */
        void onRewardedAdLoading();

        void onRewardedAdLoaded();

        void onRewardedAdFailedToLoad();

        void onRewardedAdOpened();

        void onRewardedAdFailedToShow();

        void onRewardedAdClosed();

        void onUserEarnedReward();
    }
}
