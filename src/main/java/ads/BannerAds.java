/*
 * Loads one banner by trying the ad unit IDs in order: each failure destroys that AdView and
 * retries with the next ID, and once the IDs run out the listener's onFailedToLoad is called.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.core.Analytics;
import app.core.Analytics.AnalyticsEvent;

public class BannerAds {

    private final static String[] adUnitIds = {
        "YOUR_BANNER_AD_UNIT_ID"
    };

    public interface BannerListener {
        void onBannerLoaded(AdView adView);

        void onFailedToLoad();
    }

    /**
     * Static, so one counter is shared by every banner load in progress; loadBanner resets it to
     * 0.
     */
    private static int adUnitIndex = 0;

    private static void loadBannerWithFallback(Context context, AdSize adSize, BannerListener listener) {
        // With one ID: index 0 fails, becomes 1, and 1 >= 1 ends the chain here.
        if (adUnitIndex >= adUnitIds.length) {
           listener.onFailedToLoad();
           return;
        }
        AdView adView = new AdView(context);
        adView.setAdUnitId(adUnitIds[adUnitIndex % adUnitIds.length]);
        adView.setAdListener(new AdListener() {
            boolean firstLoad = true;
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Analytics.logEvent(AnalyticsEvent.GameBannerClicked);
            }

            @Override
            public void onAdLoaded() {

                super.onAdLoaded();
                // Only the first onAdLoaded on this view reaches the listener; later ones on the
                // same view are ignored.
                if (firstLoad) {
                    listener.onBannerLoaded(adView);
                }
                firstLoad = false;

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                adView.destroy();

                // Try the next ad unit.
                adUnitIndex++;
                loadBannerWithFallback(context, adSize, listener);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    public static void loadBanner(Context context, AdSize adSize, BannerListener listener) {
        adUnitIndex = 0;
        loadBannerWithFallback(context, adSize, listener);
    }
}
