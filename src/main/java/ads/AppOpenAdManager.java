/*
 * One lazily created instance loads an app-open ad per showAd call and shows it straight from the
 * load callback; the loading flag is the only state, and both success and failure clear it.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * The app-open ad: loads one and shows it as soon as it arrives, unless the activity is
 * finishing by then.
 */
public class AppOpenAdManager {

    private static final String APP_OPEN_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000008";

    private static AppOpenAdManager instance;

    private boolean loading;

    public static AppOpenAdManager getInstance() {
        if (instance == null) {
            instance = new AppOpenAdManager();
        }
        return instance;
    }

    public void showAd(final Activity activity) {
        // A call while a load is running is dropped, not queued, so at most one load runs at a
        // time.
        if (loading) {
            return;
        }
        loading = true;
        AppOpenAd.load(activity, APP_OPEN_AD_UNIT_ID, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        loading = false;
                        // An ad arriving after the activity began finishing is discarded rather
                        // than kept for later.
                        if (!activity.isFinishing()) {
                            ad.show(activity);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("myc", "AppOpenAdManager, failed to load: " + loadAdError.getMessage());
                        loading = false;
                    }
                });
    }
}
