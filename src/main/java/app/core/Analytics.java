/*
 * Turns each analytics call into one Log.i line. Enum overloads use the constant's name, and int
 * values are converted with String.valueOf. Every call funnels into the two String methods, and
 * nothing is stored or batched, so each call costs only a log write.
 */
package app.core;

import android.util.Log;

/**
 * The app's analytics events. No analytics service is reached from here: each event is written to
 * the log under the tag "Analytics", with its value when it has one.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    /**
     * Only a constant's name reaches the log, so renaming a constant changes the text written for
     * it.
     */
    public enum AnalyticsEvent {
        AdmobTransactionTooLargeException,
        AdsClosed,
        AdsNotAvailable,
        AdsShowed,
        BecomeLowRes,
        FacebookLoginDialogGamesCount,
        FacebookLoginDialogPurchase,
        FacebookLoginSettings,
        GameBannerClicked,
        GemsShopOpened,
        GoogleLoginDialogGamesCount,
        GoogleLoginDialogPurchase,
        GoogleLoginSettings,
        LevelFinished,
        LevelStarted,
        NotEnoughEnergy,
        OnShareClick,
        PremiumUserColoringImageFinished,
        ProfileOpened,
        PromoInterstitialClosed,
        PromoInterstitialFailedToShow,
        PromoInterstitialShown,
        PromoRewardedAdsShowed,
        PromoRewardedAdsWatched,
        PromoTotalAdsShowed,
        PurchasesFailEmptySignature,
        PurchasesFailWrongSignature,
        PurchasesInit,
        PurchasesSuccess,
        RateUs5StarsGiven,
        RatingGiven,
        RewardedAdsNotAvailable,
        RewardedAdsShowed,
        RewardedAdsWatched,
        SettingsOpened,
        SlideStarted,
        StoryDialogFinished,
        StoryFinished,
        TotalAdsShowed,
        UseBoost,
        UseBucket,
        UseDrawHint,
        UseHint,
        WatchAdsForEnergyClick
    }

    public static void logEvent(AnalyticsEvent event) {
        // e.g. logEvent(AnalyticsEvent.UseHint) writes "UseHint".
        logEvent(event.name());
    }

    public static void logEvent(String eventName) {
        Log.i(TAG, eventName);
    }

    public static void logEventWithValue(AnalyticsEvent event, String value) {
        logEventWithValue(event.name(), value);
    }

    public static void logEventWithValue(AnalyticsEvent event, int value) {
        logEventWithValue(event.name(), String.valueOf(value));
    }

    public static void logEventWithValue(String eventName, String value) {
        // e.g. ("LevelFinished", "12") writes "LevelFinished = 12"; a null value prints as "null"
        // through string concatenation.
        Log.i(TAG, eventName + " = " + value);
    }

    /** An event with the player's current energy balance. */
    public static void logWithCrystals(String eventName, int crystals) {
        // The output is the same as logEventWithValue with the count turned into text; e.g. 7
        // writes "name = 7".
        logEventWithValue(eventName, String.valueOf(crystals));
    }

    public static void logEnergyAdded(int amount) {
        logEventWithValue("EnergyAdded", String.valueOf(amount));
    }

    public static void logEnergySpent(String storyId, int amount) {
        // The story id becomes part of the event name; e.g. storyId "s1" and amount 5 write
        // "EnergySpent_s1 = 5".
        logEventWithValue("EnergySpent_" + storyId, String.valueOf(amount));
    }
}
