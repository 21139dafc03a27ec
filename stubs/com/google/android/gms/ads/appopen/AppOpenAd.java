// Stand-in for AdMob (com.google.android.gms:play-services-ads), not served by any registry:
// an app-open ad. No ad service is rebuilt: every load reports, on the main thread, that no ad
// is available, so no AppOpenAd is ever handed out.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;

/**
 * A full-screen ad shown when the app is opened.
 */
public abstract class AppOpenAd {

    /**
     * Reports "no fill" to the callback a moment later on the main thread.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
            AppOpenAdLoadCallback callback) {
        AdLoadCallback.reportNoFill(adUnitId, callback);
    }

    public abstract void show(Activity activity);

    /**
     * Receives the loaded {@link AppOpenAd}, or the reason none loaded.
     */
    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
