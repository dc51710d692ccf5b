/*
 * Interstitial that shows ads from CrossPromoManager instead of the Google SDK. The constructor
 * asks the manager to load an interstitial only when the manager is ready and has none loaded;
 * isLoaded, canShow and the show itself all query the manager, so this class holds no ad of its
 * own. Whatever path show takes, music is stopped first, and the close listener and background
 * music are restarted when that path ends.
 */
package ads;

import android.app.Activity;
import android.content.Intent;

import com.jalsario.crosspromo.CrossPromoManager;
import com.jalsario.crosspromo.InterstitialAdLoadCallback;
import com.jalsario.crosspromo.InterstitialAdShowCallback;

import app.core.Analytics;
import app.core.Analytics.AnalyticsEvent;
import app.core.SoundManager;

public class CrossPromoInterstitial implements Interstitial {

    private AdCloseListener closeListener;

    public CrossPromoInterstitial(AdCloseListener closeListener) {
        this.closeListener = closeListener;
        loadAd();
    }

    private void loadAd() {
        if (CrossPromoManager.get().isReady()) {
            if (!CrossPromoManager.get().isInterstitialLoaded()) {
                // The load outcome is not tracked here; isLoaded reads it from the manager later.
                CrossPromoManager.get()
                    .loadInterstitialAd(new InterstitialAdLoadCallback() {
                        @Override
                        public void onLoaded() {

                        }

                        @Override
                        public void onFailedToLoad() {

                        }
                    });
            }
        }
    }

    @Override
    public void show(Activity activity) {
        // Stopped before any check, so each branch below restarts the music itself.
        SoundManager.stopMusic();
        if (activity != null) {
            if (isLoaded()) {
                CrossPromoManager.get()
                    .showInterstitialAd(activity, new InterstitialAdShowCallback() {
                        @Override
                        public void onAdOpened() {
                            Analytics.logEvent(AnalyticsEvent.PromoInterstitialShown);
                        }

                        @Override
                        public void onAdClosed() {
                            Analytics.logEvent(AnalyticsEvent.PromoInterstitialClosed);
                            if (closeListener != null) {
                                closeListener.onAdClosed();
                            }
                            SoundManager.playBackgroundMusic();
                        }

                        @Override
                        public void onAdFailedToShow() {
                            Analytics.logEvent(AnalyticsEvent.PromoInterstitialFailedToShow);
                            if (closeListener != null) {
                                closeListener.onAdClosed();
                            }
                            SoundManager.playBackgroundMusic();
                        }
                    });
            } else {
                // An ad that is not loaded is treated as an immediate close, so the caller's flow
                // continues.
                if (closeListener != null) {
                    closeListener.onAdClosed();
                }
                SoundManager.playBackgroundMusic();
            }
        } else {
            // A null activity is handled the same way as an ad that is not loaded.
            if (closeListener != null) {
                closeListener.onAdClosed();
            }
            SoundManager.playBackgroundMusic();
        }
    }

    /**
     * Not part of Interstitial; asks the manager whether an interstitial may be shown, separately
     * from isLoaded.
     */
    public boolean canShow() {
        return CrossPromoManager.get().canShowInterstitial();
    }

    @Override
    public void onDestroy() {
        // Later ad callbacks skip the listener because of their null checks.
        closeListener = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to the manager unchanged.
        CrossPromoManager.get().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isLoaded() {
        return CrossPromoManager.get().isInterstitialLoaded();
    }
}
