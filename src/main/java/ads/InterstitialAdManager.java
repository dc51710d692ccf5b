/*
 * Loads one Google interstitial for a fixed ad unit and reloads it after each show. The
 * constructor starts the load; AdLoadCallback stores the loaded ad in the manager and attaches a
 * FullScreenCallback, which clears the ad once it appears, then on dismissal or failure calls the
 * close listener and loads again with the same unit. Both callbacks reach the manager's
 * package-private fields through explicit references held in their own final fields.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jalsario.premium.coloring.book.App;

import app.core.Analytics;
import app.core.Analytics.AnalyticsEvent;
import app.core.SoundManager;

public class InterstitialAdManager implements Interstitial {

    AdCloseListener closeListener;
    InterstitialAd interstitialAd;

    public InterstitialAdManager(String adUnitId, AdCloseListener closeListener) {
        this.closeListener = closeListener;
        loadAd(adUnitId);
    }

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            // Detaching the callback stops a showing ad from calling back into this manager after
            // destroy.
            interstitialAd.setFullScreenContentCallback(null);
            interstitialAd = null;
        }
        closeListener = null;
    }

    void loadAd(String adUnitId) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Only a successful load is handled by AdLoadCallback; after a failed load interstitialAd
        // stays null and isLoaded returns false.
        InterstitialAd.load(App.getInstance(), adUnitId, adRequest, new AdLoadCallback(this, adUnitId));
    }

    @Override
    public void show(Activity activity) {
        // With no ad loaded, show does nothing, and the close listener is not called either.
        if (interstitialAd != null) {
            Analytics.logEvent(AnalyticsEvent.TotalAdsShowed);
            Analytics.logEvent(AnalyticsEvent.AdsShowed);
            interstitialAd.show(activity);
        }
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd != null;
    }

    static class AdLoadCallback extends InterstitialAdLoadCallback {
        final InterstitialAdManager manager;
        final String adUnitId;

        AdLoadCallback(InterstitialAdManager manager, String adUnitId) {
            this.manager = manager;
            this.adUnitId = adUnitId;
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            super.onAdLoaded(interstitialAd);
            manager.interstitialAd = interstitialAd;
            // Attached to each new ad, so every ad reports back to the same manager and ad unit.
            manager.interstitialAd.setFullScreenContentCallback(new FullScreenCallback(this));
        }

        static class FullScreenCallback extends FullScreenContentCallback {
            final AdLoadCallback loadCallback;

            FullScreenCallback(AdLoadCallback loadCallback) {
                this.loadCallback = loadCallback;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failure clears the ad, so isLoaded turns false, tells the listener and loads again.
                Log.d("TAG", "The ad failed to show. " + adError.getMessage());
                loadCallback.manager.interstitialAd = null;
                if (loadCallback.manager.closeListener != null) {
                    loadCallback.manager.closeListener.onAdClosed();
                }
                loadCallback.manager.loadAd(loadCallback.adUnitId);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                SoundManager.stopMusic();
                // Cleared as soon as the ad appears, so isLoaded is false while it is on screen
                // and a second show call does nothing.
                loadCallback.manager.interstitialAd = null;
            }

            @Override
            public void onAdDismissedFullScreenContent() {

                Analytics.logEvent(AnalyticsEvent.AdsClosed);
                if (loadCallback.manager.closeListener != null) {
                    loadCallback.manager.closeListener.onAdClosed();
                }
                SoundManager.playBackgroundMusic();
                // The reload starts after the listener runs, so isLoaded stays false until the new
                // ad arrives.
                loadCallback.manager.loadAd(loadCallback.adUnitId);
            }
        }
    }
}
