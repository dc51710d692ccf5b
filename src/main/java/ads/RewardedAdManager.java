/*
 * Keeps at most one Google rewarded ad ready and falls back to CrossPromoManager's rewarded ad
 * when every ad unit fails. loadRewardedAd2 tries the ad unit list in order, then cross-promo, and
 * however it ends it posts a RewardedAdStateEvent to the default EventBus. showRewardedAd2 prefers
 * the Google ad, then the cross-promo one, and answers through the caller's own event objects:
 * eventReward when the reward was earned, eventClose otherwise, eventFail when showing fails.
 * After a close, a new load begins.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;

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

import app.core.AppPreferences;
import app.core.Analytics;
import app.core.Analytics.AnalyticsEvent;
import app.core.SoundManager;
import app.holders.RewardedAdStateEvent;

import org.greenrobot.eventbus.EventBus;

public class RewardedAdManager {

    private final static String[] rewardedAdUnitIds = {
        "YOUR_REWARDED_AD_UNIT_ID"
    };

    private static final RewardedAdManager instance = new RewardedAdManager();

    private RewardedAd rewardedAd;
    private boolean loading;
    /**
     * Index of the next ad unit to try; it is advanced right after each load call, so inside a
     * callback it already points past the unit that just answered.
     */
    private static int adUnitIndex = 0;

    public static RewardedAdManager getInstance() {
        return instance;
    }

    private RewardedAdManager() {
    }

    /**
     * The status is ignored; completion alone triggers the load, which returns early if
     * AdsInitializer already started one.
     */
    private void onInitialized(InitializationStatus initializationStatus) {
        loadRewardedAd2();
    }

    /**
     * Runs when the SDK grants the reward. The stored counter grows by one per reward, and an
     * event named after the count is logged only at 10, 25, 50, 100, 500 and 1000; the tenth
     * reward, for example, logs RewardedAdsShown10.
     */
    private void onUserRewarded(boolean[] userRewarded, RewardItem rewardItem) {
        Analytics.logEvent(AnalyticsEvent.RewardedAdsWatched);
        logEvent("onRewarded");
        int rewardedAdsCount = AppPreferences.getRewardedAdsCounter() + 1;
        AppPreferences.setRewardedAdsCounter(rewardedAdsCount);
        String code = "";
        if (rewardedAdsCount == 10) {
            code = "lg864u";
        } else if (rewardedAdsCount == 25) {
            code = "1cju8u";
        } else if (rewardedAdsCount == 50) {
            code = "wd4z1v";
        } else if (rewardedAdsCount == 100) {
            code = "7md42v";
        } else if (rewardedAdsCount == 500) {
            code = "5lr4ya";
        } else if (rewardedAdsCount == 1000) {
            code = "yhx3vg";
        }
        if (!TextUtils.isEmpty(code)) {
            AppEventsLogger.newLogger(App.getInstance())
                .logEvent("RewardedAdsShown" + rewardedAdsCount);
        }
        // This array is shared with the dismiss callback in showRewardedAd2, which reads the flag
        // to choose between eventReward and eventClose.
        userRewarded[0] = true;
    }

    public boolean isLoaded() {
        // A held Google ad wins; the cross-promo ad counts only when there is none.
        if (rewardedAd == null) {
            return CrossPromoManager.get().isRewardedLoaded();
        }
        return true;
    }

    public boolean isLoading() {
        return loading;
    }

    // Returns true while the ads SDK is initializing or a rewarded ad is loading.
    public boolean ensureInitialized() {
        if (AdsInitializer.getInstance().isInitializing()) {
            return true;
        }
        if (AdsInitializer.getInstance().isInitialized()) {
            return loading;
        }
        // When the SDK has neither started nor finished, this starts it and reports busy; its
        // completion then requests a rewarded ad.
        AdsInitializer.getInstance().initialize(initializationStatus -> onInitialized(initializationStatus));
        return true;
    }

    /**
     * Does nothing while an ad is held or a load is running, so repeated calls start at most one
     * load.
     */
    void loadRewardedAd2() {
        if (rewardedAd != null) {
            return;
        }
        if (loading) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        // Asynchronous; its callbacks see loading already true and adUnitIndex already advanced by
        // the two statements after this call.
        RewardedAd.load(App.getInstance(), rewardedAdUnitIds[adUnitIndex % rewardedAdUnitIds.length], adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                logEvent("onRewardedVideoAdLoaded");
                rewardedAd = ad;
                loading = false;
                // Reset so the next load starts again from the first unit.
                adUnitIndex = 0;
                EventBus.getDefault().post(new RewardedAdStateEvent());
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                rewardedAd = null;
                logEvent("onRewardedVideoAdFailedToLoad");
                // With one unit: the load used index 0, adUnitIndex is now 1, and 1 >= 1 means
                // every unit failed, so cross-promo is tried.
                if (adUnitIndex >= rewardedAdUnitIds.length) {
                    adUnitIndex = 0;
                    // Every branch ends by clearing loading and handing a RewardedAdStateEvent to
                    // EventBus.getDefault().post.
                    if (!CrossPromoManager.get().isReady()) {
                        loading = false;
                        EventBus.getDefault().post(new RewardedAdStateEvent());
                    } else if (!CrossPromoManager.get().isRewardedLoaded()) {
                        CrossPromoManager.get().loadRewardedAd(new com.jalsario.crosspromo.RewardedAdLoadCallback() {
                            @Override
                            public void onLoaded() {
                                loading = false;
                                EventBus.getDefault().post(new RewardedAdStateEvent());
                            }

                            @Override
                            public void onFailedToLoad() {
                                loading = false;
                                EventBus.getDefault().post(new RewardedAdStateEvent());
                            }
                        });
                    } else {
                        loading = false;
                        EventBus.getDefault().post(new RewardedAdStateEvent());
                    }
                } else {
                    // Cleared first because loadRewardedAd2 returns early while loading is true;
                    // the retry uses the next unit.
                    loading = false;
                    loadRewardedAd2();
                }
            }
        });
        loading = true;
        adUnitIndex++;
    }

    /**
     * Returns without posting anything when no ad is loaded. The three event objects are posted to
     * the default EventBus as given, so the caller chooses their types.
     */
    public void showRewardedAd2(Activity activity, Object eventFail, Object eventReward, Object eventClose) {
        if (rewardedAd == null && !CrossPromoManager.get().isRewardedLoaded()) {
            return;
        }
        if (rewardedAd != null) {
            Analytics.logEvent(AnalyticsEvent.RewardedAdsShowed);
            Analytics.logEvent(AnalyticsEvent.TotalAdsShowed);

            // A one-element array lets the callback below and onUserRewarded share a flag that a
            // captured local variable could not change.
            boolean[] userRewarded = new boolean[1];
            userRewarded[0] = false;
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    logEvent("onRewardedVideoAdFailedToLoad");
                    loading = false;
                    rewardedAd = null;
                    EventBus.getDefault().post(eventFail);
                    loadRewardedAd2();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    SoundManager.stopMusic();
                    // Reset when the ad opens, so only a reward granted during this showing
                    // counts.
                    userRewarded[0] = false;
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    logEvent("onRewardedVideoAdClosed");
                    if (userRewarded[0]) {
                        userRewarded[0] = false;
                        EventBus.getDefault().post(eventReward);
                    } else {
                        EventBus.getDefault().post(eventClose);
                    }
                    SoundManager.playBackgroundMusic();
                    // Cleared before reloading, since loadRewardedAd2 returns early while an ad is
                    // held.
                    rewardedAd = null;
                    loadRewardedAd2();
                }
            });
            rewardedAd.show(activity,
                rewardItem -> onUserRewarded(userRewarded, rewardItem));
            // Counted when show is called, before the outcome is known.
            AppPreferences.incrementAdsShown();
        } else if (CrossPromoManager.get().isRewardedLoaded()) {
            Analytics.logEvent(AnalyticsEvent.PromoRewardedAdsShowed);
            Analytics.logEvent(AnalyticsEvent.PromoTotalAdsShowed);
            CrossPromoManager.get()
                .showRewardedAd(activity, new RewardedAdShowCallback() {
                    // Per-show flag, set by onReward and read in onAdClosed to pick the event.
                    boolean rewarded = false;
                    @Override
                    public void onUserCanceled() {
                    }

                    @Override
                    public void onReward() {
                        Analytics.logEvent(AnalyticsEvent.PromoRewardedAdsWatched);
                        rewarded = true;
                    }

                    @Override
                    public void onAdOpened() {
                        SoundManager.stopMusic();
                        rewarded = false;
                    }

                    @Override
                    public void onAdClosed() {
                        if (rewarded) {
                            rewarded = false;
                            EventBus.getDefault().post(eventReward);
                        } else {
                            EventBus.getDefault().post(eventClose);
                        }
                        SoundManager.playBackgroundMusic();
                        loadRewardedAd2();
                    }

                    @Override
                    public void onAdFailedToShow() {
                        EventBus.getDefault().post(eventFail);
                    }
                });
        }
    }

    private void logEvent(String event) {

    }

}
