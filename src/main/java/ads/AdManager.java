package ads;

import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import membership.MembershipUtils;

/**
 * The editors' banner: attaches one banner to the editor's ad container and tears it down when
 * the editor closes. Pro members get no banner.
 */
public class AdManager {

    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000005";

    private static AdManager instance;

    private AdView adView;
    private ViewGroup container;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public boolean isBannerEnabled() {
        return !MembershipUtils.isPro();
    }

    /** The banner's height in dp. */
    public int getBannerHeight() {
        return AdSize.BANNER.getHeight();
    }

    /**
     * Replaces any earlier banner with a new one in the container and loads an ad into it.
     */
    public void loadBannerAd(ViewGroup container) {
        destroy();
        this.container = container;
        adView = new AdView(container.getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BANNER_AD_UNIT_ID);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("myc", "AdManager, banner failed to load: " + loadAdError.getMessage());
            }
        });
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Asks for a new banner in the container the open editor attached, if there is one. The
     * layout list calls it on a new instance when the selected layout changes.
     */
    public void showAd() {
        AdManager manager = getInstance();
        if (manager.container != null) {
            manager.loadBannerAd(manager.container);
        }
    }

    public void destroy() {
        if (adView != null) {
            adView.destroy();
            container.removeView(adView);
            adView = null;
        }
        container = null;
    }
}
