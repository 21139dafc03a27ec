/*
 * Keeps one shared manager whose loading flag allows only one interstitial request at a time.
 * showAd starts a load, and the load callback clears the flag and, on success, shows the ad on the
 * activity passed in.
 */
package interstitial;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The interstitial shown when the home screen starts: loads one and shows it as soon as it
 * arrives, unless the activity is finishing by then.
 */
public class InterstitialAdManager {

    private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000007";

    private static InterstitialAdManager instance;

    /**
     * True from the start of a load until its callback fires, on success or failure; while it is
     * true, showAd calls are dropped, not queued.
     */
    private boolean loading;

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public void showAd(final Activity activity) {
        // A second call during a load returns at once, so two quick screen starts give a single
        // request.
        if (loading) {
            return;
        }
        loading = true;
        InterstitialAd.load(activity, INTERSTITIAL_AD_UNIT_ID, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The flag is cleared before the finishing check, so a closed activity
                        // does not block the next load.
                        loading = false;
                        if (!activity.isFinishing()) {
                            ad.show(activity);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("myc", "InterstitialAdManager, failed to load: " + loadAdError.getMessage());
                        loading = false;
                    }
                });
    }
}
