/*
 * Loads and shows a rewarded video through the Google Mobile Ads SDK, falling back to a
 * cross-promotion rewarded ad when the SDK load fails or no SDK ad is cached. Callers first call
 * loadAd, which may start or wait for SDK initialization and then re-enters itself through
 * onInitialized. Later they call showAd, which picks the cached SDK ad before the cross-promo one.
 * The single shared instance holds the cached ad and a loading flag that both paths update. Each
 * finished load reports onFinished first, then onLoaded or onFailedToLoad.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;

import app.core.Analytics;
import app.core.AppPreferences;
import app.core.SoundManager;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.jalsario.crosspromo.CrossPromoManager;
import com.jalsario.crosspromo.RewardedAdShowCallback;
import com.jalsario.premium.coloring.book.App;

public class RewardedAdManager2 {

    /**
     * Eagerly created singleton, so every caller shares the same cached ad and loading flag.
     */
    private static final RewardedAdManager2 INSTANCE = new RewardedAdManager2();

    /**
     * Holds the loaded SDK ad; it is null before the first successful load, after a failed load,
     * and after the ad is dismissed or fails to show.
     */
    private RewardedAd rewardedAd;
    /**
     * True from the moment a load request is sent until one of the load callbacks clears it.
     */
    private boolean loading;

    private RewardedAdManager2() {

    }

    public static RewardedAdManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * Runs once SDK initialization completes and retries the load with the caller's original
     * callback; the status is ignored.
     */
    private void onInitialized(LoadCallback callback, InitializationStatus initializationStatus) {
        loadAd(callback);
    }

    // Returns true while the ad SDK is not ready yet or a load is already running.
    public boolean initializeIfNeeded(LoadCallback callback) {
        if (AdsInitializer.getInstance().isInitializing()) {
            // Another caller started the SDK init: the load is retried once it completes.
            AdsInitializer.getInstance().addInitializationListener(initializationStatus -> onInitialized(callback, initializationStatus));
            return true;
        }

        if (AdsInitializer.getInstance().isInitialized()) {
            // Once the SDK is ready, a load that is still running blocks a second request, so
            // loadAd only reports onLoading.
            return loading;
        }

        AdsInitializer.getInstance().initialize(initializationStatus -> onInitialized(callback, initializationStatus));
        return true;
    }

    public void loadAd(LoadCallback callback) {
        // A cached ad is reported as loaded at once, with no new request.
        if (rewardedAd != null) {
            callback.onFinished();
            callback.onLoaded();
            return;
        }

        // The request is deferred while initialization is pending or a load is running; an init
        // listener calls loadAd again later.
        if (initializeIfNeeded(callback)) {
            callback.onLoading();
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(App.getInstance(),
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        RewardedAdManager2.this.rewardedAd = rewardedAd;
                        loading = false;
                        callback.onFinished();
                        callback.onLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Clears the cached ad before trying the cross-promo fallback, so showAd
                        // cannot pick a stale SDK ad.
                        rewardedAd = null;

                        // The fallback applies only when the cross-promo manager is ready. An
                        // already loaded promo ad counts as success without a new request.
                        if (CrossPromoManager.get().isReady()) {
                            if (CrossPromoManager.get().isRewardedLoaded()) {
                                loading = false;
                                callback.onFinished();
                                callback.onLoaded();
                            } else {
                                CrossPromoManager.get().loadRewardedAd(new com.jalsario.crosspromo.RewardedAdLoadCallback() {
                                    @Override
                                    public void onFailedToLoad() {
                                        loading = false;
                                        callback.onFinished();
                                        callback.onFailedToLoad();
                                    }

                                    @Override
                                    public void onLoaded() {
                                        loading = false;
                                        callback.onFinished();
                                        callback.onLoaded();
                                    }
                                });
                            }
                        } else {
                            loading = false;
                            callback.onFinished();
                            callback.onFailedToLoad();
                        }
                    }
                });

        // Set after the request is issued; the load callback clears it when a result arrives.
        loading = true;
        callback.onLoading();
    }

    public void showAd(Activity activity, ShowCallback callback) {
        // With neither an SDK ad nor a cross-promo ad available, the caller gets onError and
        // nothing is shown.
        if (rewardedAd == null && !CrossPromoManager.get().isRewardedLoaded()) {
            callback.onError();
            return;

        } else if (rewardedAd != null) {
            Analytics.logEvent(Analytics.AnalyticsEvent.RewardedAdsShowed);
            Analytics.logEvent(Analytics.AnalyticsEvent.TotalAdsShowed);

            // A one-element array lets the reward lambda and the content callback share and change
            // the same flag.
            final boolean rewarded[] = new boolean[] { false };

            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // The result goes out on dismissal, after any reward callback has set the
                    // flag. Clearing the field makes the next loadAd request a fresh ad.
                    callback.onResult(rewarded[0]);
                    SoundManager.playBackgroundMusic();
                    rewardedAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // A failed show drops the ad and the loading flag, so a later loadAd sends a
                    // new request.
                    loading = false;
                    rewardedAd = null;
                    callback.onError();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    SoundManager.stopMusic();
                    // Reset when the ad opens, so the flag reflects only a reward earned during
                    // this showing.
                    rewarded[0] = false;
                }
            });

            rewardedAd.show(activity, rewardItem -> onReward2(rewarded, rewardItem));

            // Counts the ad as shown as soon as show is called, whether or not a reward is earned
            // later.
            AppPreferences.incrementAdsShown();

        } else if (CrossPromoManager.get().isRewardedLoaded()) {
            Analytics.logEvent(Analytics.AnalyticsEvent.PromoRewardedAdsShowed);
            Analytics.logEvent(Analytics.AnalyticsEvent.PromoTotalAdsShowed);

            CrossPromoManager.get().showRewardedAd(
                    activity, new RewardedAdShowCallback() {
                        // The flag is a field of the anonymous callback: onReward sets it and
                        // onAdClosed reads it.
                        boolean rewarded = false;

                        @Override
                        public void onAdClosed() {
                            callback.onResult(rewarded);
                            SoundManager.playBackgroundMusic();
                        }

                        @Override
                        public void onAdFailedToShow() {
                            callback.onError();
                        }

                        @Override
                        public void onAdOpened() {
                            SoundManager.stopMusic();
                            rewarded = false;
                        }

                        @Override
                        public void onReward() {
                            Analytics.logEvent(Analytics.AnalyticsEvent.PromoRewardedAdsWatched);
                            rewarded = true;
                        }

                        @Override
                        public void onUserCanceled() {

                        }
                    }
            );
        }
    }

    /**
     * Increments the stored rewarded-ad counter, logs a milestone event on certain counts, then
     * marks the showing as rewarded. For example, a stored count of 24 becomes 25 and logs
     * "RewardedAdsShown25". A count of 26 logs nothing extra.
     */
    private static void onReward2(boolean[] rewarded, RewardItem rewardItem) {
        Analytics.logEvent(Analytics.AnalyticsEvent.RewardedAdsWatched);
        int counter = AppPreferences.getRewardedAdsCounter() + 1;
        AppPreferences.setRewardedAdsCounter(counter);

        String eventName = "";
        if (counter == 10) {
            eventName = "lg864u";
        } else if (counter == 25) {
            eventName = "1cju8u";
        } else if (counter == 50) {
            eventName = "wd4z1v";
        } else if (counter == 100) {
            eventName = "7md42v";
        } else if (counter == 500) {
            eventName = "5lr4ya";
        } else if (counter == 1000) {
            eventName = "yhx3vg";
        }

        // Only the milestone counts of 10, 25, 50, 100, 500 and 1000 set a non-empty name. The
        // event logged is built from the counter, not from that name.
        if (!TextUtils.isEmpty(eventName)) {
            AppEventsLogger.newLogger(App.getInstance()).logEvent("RewardedAdsShown" + counter);
        }
        rewarded[0] = true;
    }

    /**
     * Results of showAd: onResult reports whether the reward was earned before close, and onError
     * reports that nothing could be shown.
     */
    public interface ShowCallback {
        void onResult(boolean rewarded);
        void onError();
    }

    /**
     * Progress of loadAd: onLoading may fire while a request is pending, and each completed load
     * fires onFinished before onLoaded or onFailedToLoad.
     */
    public interface LoadCallback {
        void onLoading();
        void onFinished();
        void onFailedToLoad();
        void onLoaded();
    }

}
