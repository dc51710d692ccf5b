/*
 * Wraps a single remote config instance and exposes named flags and numbers from it. The
 * constructor sets the fetch interval and in-app defaults, then fetches; after a successful fetch
 * it activates the values and copies the expanded-notifications flag into AppPreferences, where
 * the notification builders read it. Getters read whatever values are active at call time, so
 * until activation they return defaults or values activated earlier.
 */
package app.core;

import com.coloring.book.stories.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigHelper {

    /**
     * Created lazily by getInstance and replaced by reset; each creation starts a new fetch.
     */
    private static RemoteConfigHelper instance;

    private final FirebaseRemoteConfig remoteConfig;

    public static RemoteConfigHelper getInstance() {
        if ( instance == null ) {
            instance = new RemoteConfigHelper();
        }
        return instance;
    }

    /**
     * Builds a new helper, which sets the defaults again and starts a fresh fetch.
     */
    public static void reset() {
        instance = new RemoteConfigHelper();
    }

    private RemoteConfigHelper() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // A cached fetch is reused for up to 3600 seconds, so fetch calls within an hour do not
        // contact the server.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        // The defaults come from an XML resource and answer every getter until fetched values are
        // activated.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        remoteConfig.fetch()
            .addOnCompleteListener(task -> onConfigFetched(task));
    }

    private void onConfigFetched(Task<Void> task) {
        // A failed fetch changes nothing: the defaults or earlier values stay active and the
        // stored preference is not touched.
        if (task.isSuccessful()) {
            // The preference is written after activation completes, whether or not it succeeded,
            // using whichever values are active at that moment.
            remoteConfig.activate()
                .addOnCompleteListener(activateTask ->
                        AppPreferences.setShowExpandedNotifications(isExpandedNotificationsEnabled()));
        }
    }

    public boolean isExpandedNotificationsEnabled() {
        return remoteConfig.getBoolean("expanded_notifications_enabled");
    }

    public boolean isShowPacksInShop() {
        return remoteConfig.getBoolean("show_packs_in_shop");
    }

    public boolean isShowTopStoryAtStart() {
        return remoteConfig.getBoolean("show_top_story_at_start");
    }

    public boolean isSlideForVideoEnabled() {
        return remoteConfig.getBoolean("slide_for_video_enabled");
    }

    public boolean isSubscriptionEnabled() {
        return remoteConfig.getBoolean("subscription_enabled");
    }

    public boolean isTalkDialogAnswers1() {
        return remoteConfig.getBoolean("talk_dialog_answers_1");
    }

    public boolean isTalkDialogAnswers2() {
        return remoteConfig.getBoolean("talk_dialog_answers_2");
    }

    public boolean isUseAlternativeRateUs() {
        return remoteConfig.getBoolean("use_alternative_rate_us");
    }

    public boolean isUseGoogleRateUs() {
        return remoteConfig.getBoolean("use_google_rate_us");
    }

    public int getBoosterType() {
        // Numbers are stored as doubles and truncated toward zero by the cast, so 2.9 becomes 2.
        return (int) remoteConfig.getDouble("booster_type");
    }

    public int getBucketFinishedColors() {
        return (int) remoteConfig.getDouble("bucket_finished_colors");
    }

    public int getChooseGenreVersion() {
        return (int) remoteConfig.getDouble("choose_genre_version");
    }

    public int getDialogEnergyPrice() {
        return (int) remoteConfig.getDouble("dialog_energy_price");
    }

    public int getWinReward() {
        // This getter reads the key for the finish-level gem reward.
        return (int) remoteConfig.getDouble("finish_level_gems_reward");
    }

    public int getFirstPurchaseItemsCount() {
        return (int) remoteConfig.getDouble("first_purchase_items_count");
    }

    public int getInGameAdsPerLevel() {
        return (int) remoteConfig.getDouble("in_game_ads_per_level");
    }

    public int getInterstitialInterval() {
        return (int) remoteConfig.getDouble("interstitial_interval");
    }

    public int getRateUsInterval() {
        return (int) remoteConfig.getDouble("rate_us_dialog_interval");
    }

    public int getRewardedInsteadInterstitialInterval() {
        return (int) remoteConfig.getDouble("rewarded_instead_interstitial_interval");
    }

    public int getSlideCostStep() {
        return (int) remoteConfig.getDouble("slide_cost_step");
    }

    public int getSlideEnergyCostIncrease() {
        return (int) remoteConfig.getDouble("slide_energy_cost_increase");
    }

    public int getSlideMaxPrice() {
        return (int) remoteConfig.getDouble("slide_max_price");
    }

    public int getSlideStartPrice() {
        return (int) remoteConfig.getDouble("slide_start_price");
    }

    public int getTalkDialogInterstitialInterval() {
        return (int) remoteConfig.getDouble("talk_dialog_interstitial_interval");
    }

    public boolean isAllowWatchVideoForDialog() {
        return remoteConfig.getBoolean("allow_watch_video_for_dialog");
    }

    public boolean isAllowWatchVideoForSlide() {
        return remoteConfig.getBoolean("allow_watch_video_for_slide");
    }

    public boolean isDailyBonusEnabled() {
        return remoteConfig.getBoolean("daily_bonus_enabled");
    }

    public boolean isBannerEnabled() {
        // This getter reads the key for the game banner.
        return remoteConfig.getBoolean("game_banner_enabled");
    }

    public boolean isHideFinishedColors() {
        return remoteConfig.getBoolean("hide_finished_colors");
    }

    public boolean isLogPurchasedGems() {
        return remoteConfig.getBoolean("log_purchased_gems");
    }

    public boolean isRewardDialogEnabled() {
        // This getter reads the key named reward_enabled.
        return remoteConfig.getBoolean("reward_enabled");
    }

    public boolean isShowBuyStarterPackDialog() {
        return remoteConfig.getBoolean("show_buy_starter_pack_dialog");
    }

    public boolean isCountLevelsAfterRate() {
        return remoteConfig.getBoolean("count_levels_after_rate");
    }

    public boolean isAutoStartFirstSlideEnabled() {
        return remoteConfig.getBoolean("auto_start_first_slide");
    }
}
