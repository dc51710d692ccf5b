/*
 * Wraps the app's single SharedPreferences store, reached through App.getInstance().getStorage(),
 * in static getters and setters, mostly one pair per stored setting, counter or progress flag.
 * Most writes use edit() then apply(), so the in-memory value changes at once and later reads in
 * the same process see it while the disk write happens in the background. Many keys are built by
 * appending a story id, chapter, sku or number to a fixed prefix, and each getter and setter pair
 * must build exactly the same key text. A few methods go beyond storage: they post events through
 * EventDispatcher, log Analytics events at milestone counts, queue uploads in DataManager or start
 * a sync after login.
 */
package app.core;

import android.content.SharedPreferences;

import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.api.SyncDataAsyncTask;
import com.jalsario.premium.coloring.book.model.DataManager;

import java.util.List;

import app.holders.LoggedInEvent;
import app.holders.IndexHolder;
import app.holders.IntHolder;
import app.holders.LevelFinishedEvent;
import app.billing.BillingShopActivity;
import app.events.EventDispatcher;
import app.purchases.SkuPrice;

/**
 * Holds only static accessors and no fields, so all state lives in the preferences store and
 * survives process restarts.
 */
public class AppPreferences {

    /**
     * Every accessor goes through here, so App.getInstance() must already exist before any of them
     * is called; nothing is cached, and each call fetches the store again.
     */
    public static SharedPreferences getPreferences() {
        return App.getInstance().getStorage();
    }

    /**
     * Generic boolean flags under a caller-chosen key; a name equal to one of the fixed keys below
     * would read and overwrite that setting.
     */
    public static void setFlag(String flagName, boolean value) {
        getPreferences().edit().putBoolean(flagName, value).apply();
    }

    /**
     * A flag that was never set reads as false.
     */
    public static boolean isFlagSet(String flagName) {
        return getPreferences().getBoolean(flagName, false);
    }

    public static int getReminderNotificationCounter() {
        return getPreferences().getInt("reminder_notification_counter", 0);
    }

    public static void setReminderNotificationCounter(int value) {
        getPreferences().edit().putInt("reminder_notification_counter", value).apply();
    }

    public static int getRewardedAdsCounter() {
        return getPreferences().getInt("rewarded_ads_counter", 0);
    }

    public static void setRewardedAdsCounter(int value) {
        getPreferences().edit().putInt("rewarded_ads_counter", value).apply();
    }

    /**
     * Returns 0 when no value has been recorded yet.
     */
    public static long getLastAdWatched() {
        return getPreferences().getLong("last_ad_watched", 0);
    }

    public static void setLastAdWatched(long value) {
        getPreferences().edit().putLong("last_ad_watched", value).apply();
    }

    public static int getInterstitialCounter() {
        return getPreferences().getInt("interstitial_counter", 0);
    }

    public static void setInterstitialCounter(int value) {
        getPreferences().edit().putInt("interstitial_counter", value).apply();
    }

    /**
     * Music, notifications and sound all default to true, so on a fresh install they are on until
     * a setter stores false.
     */
    public static boolean isMusicEnabled() {
        return getPreferences().getBoolean("is_music_enabled", true);
    }

    public static void setMusicEnabled(boolean value) {
        getPreferences().edit().putBoolean("is_music_enabled", value).apply();
    }

    public static boolean isNotificationsEnabled() {
        return getPreferences().getBoolean("is_notifications_enabled", true);
    }

    public static void setNotificationsEnabled(boolean value) {
        getPreferences().edit().putBoolean("is_notifications_enabled", value).apply();
    }

    public static void setNotificationCount(int count) {
        getPreferences().edit().putInt("notification_count", count).apply();
    }

    public static boolean isSoundEnabled() {
        return getPreferences().getBoolean("is_sound_enabled", true);
    }

    public static void setSoundEnabled(boolean value) {
        getPreferences().edit().putBoolean("is_sound_enabled", value).apply();
    }

    public static boolean isMusicSettingsShown() {
        return getPreferences().getBoolean("is_music_settings_shown", false);
    }

    /**
     * One-way: this method only stores true, and this class has no method that clears the flag.
     */
    public static void setMusicSettingsShown() {
        getPreferences().edit().putBoolean("is_music_settings_shown", true).apply();
    }

    /**
     * Reads the key that setLastLevel writes. The story id is appended with no separator, so story
     * "s1" gives the key "last_notification_levels1". Returns null if nothing was stored for that
     * story.
     */
    public static String getLastNotificationLevel(String storyId) {
        return getPreferences().getString("last_notification_level" + storyId, null);
    }

    public static void setLastLevel(String storyId, String levelId) {
        getPreferences().edit().putString("last_notification_level" + storyId, levelId).apply();
    }

    /**
     * Paired with setPreviewSaved, which writes this same last_started_level key; returns null
     * until that call.
     */
    public static String getLastStartedLevel(String storyId) {
        return getPreferences().getString("last_started_level" + storyId, null);
    }

    public static void setPreviewSaved(String storyId, String levelId) {
        getPreferences().edit().putString("last_started_level" + storyId, levelId).apply();
    }

    /**
     * Paired with setLastStory; returns null before any story is stored.
     */
    public static String getLastStartedStory() {
        return getPreferences().getString("last_started_story", null);
    }

    public static void setLastStory(String story) {
        getPreferences().edit().putString("last_started_story", story).apply();
    }

    public static boolean isLoginOfferRequested() {
        return getPreferences().getBoolean("login_offer_request", false);
    }

    public static void setLoginOfferRequested() {
        getPreferences().edit().putBoolean("login_offer_request", true).apply();
    }

    public static String getAvatarUrl() {
        return getPreferences().getString("user_profile_google_url", "");
    }

    public static void setUserProfileGoogleUrl(String url) {
        getPreferences().edit().putString("user_profile_google_url", url).apply();
    }

    /**
     * Returns the formatted price text stored by saveSkuPrices, or null if no price was ever saved
     * for that product id.
     */
    public static String getSkuPrice(String sku) {
        return getPreferences().getString("sku_price_" + sku, null);
    }

    /**
     * Companion of getSkuPrice holding the amount in micros. It returns 0 when nothing is saved,
     * so a caller cannot tell an unsaved price from a stored zero.
     */
    public static long getSkuPriceMicros(String sku) {
        return getPreferences().getLong("sku_price_micros_" + sku, 0);
    }

    /**
     * Batches all prices into one editor and a single apply, so the whole list becomes visible
     * together, and an empty list writes nothing. Each entry stores two keys under its product id
     * and overwrites any earlier values.
     */
    public static void saveSkuPrices(List<SkuPrice> skuPrices) {
        final SharedPreferences.Editor editor = getPreferences().edit();
        for (SkuPrice price : skuPrices) {
            editor.putString("sku_price_" + price.details.productId, price.formattedPrice);
            editor.putLong("sku_price_micros_" + price.details.productId, price.amount.micros);
        }
        editor.apply();
    }

    /**
     * Per-sku purchase count, incremented by recordPurchase; 0 for a sku never bought.
     */
    public static int getPurchasedSkuCount(String sku) {
        return getPreferences().getInt("purchased_sku_" + sku, 0);
    }

    public static void setPurchasedSkuCount(String sku, int count) {
        getPreferences().edit().putInt("purchased_sku_" + sku, count).apply();
    }

    /**
     * 30 * 60 * 1000 milliseconds is 1,800,000 ms, thirty minutes, the same value
     * getPremiumDisableDurationTime returns by default.
     */
    public static void activatePremium(String sku) {
        setPremium(sku, 30 * 60 * 1000);
    }

    /**
     * Writes the sku, a zero start time and the duration in one apply, so readers never see a new
     * sku paired with an old start time; any earlier start time is reset to 0 by this call.
     */
    public static void setPremium(String sku, long durationTime) {
        getPreferences()
                .edit()
                .putString("premium_sku", sku)
                .putLong("premiumDisableStartTime", 0)
                .putLong("premiumDisableDurationTime", durationTime)
                .apply();
    }

    /**
     * 0 means no start time is stored, which is also the value setPremium resets it to.
     */
    public static long getPremiumDisableStartTime() {
        return getPreferences().getLong("premiumDisableStartTime", 0);
    }

    public static void setPremiumDisableStartTime(long premiumDisableStartTime) {
        getPreferences().edit().putLong("premiumDisableStartTime", premiumDisableStartTime).apply();
    }

    /**
     * Defaults to 1,800,000 ms, thirty minutes, when setPremium has never stored a duration.
     */
    public static long getPremiumDisableDurationTime() {
        return getPreferences().getLong("premiumDisableDurationTime", 30 * 60 * 1000);
    }

    public static String getPremiumSku() {
        return getPreferences().getString("premium_sku", null);
    }

    /**
     * Adds one to the per-sku purchase count, then bumps a pack counter for each
     * BillingShopActivity list that contains the sku: small energy bumps great-positive, promo
     * bumps mega-positive, medium bumps great-negative and energy50 bumps mega-negative. A sku in
     * none of the lists only updates its own count.
     */
    public static void recordPurchase(String sku) {
        AppPreferences.setPurchasedSkuCount(sku, AppPreferences.getPurchasedSkuCount(sku) + 1);
        // The checks are independent ifs rather than else-if, so a sku found in several lists
        // updates several counters.
        if (BillingShopActivity.smallEnergySkus.contains(sku)) {
            AppPreferences.setGreatPackPositiveCounter(AppPreferences.getGreatPackPositiveCounter() + 1);
        }
        if (BillingShopActivity.promoEnergySkus.contains(sku)) {
            AppPreferences.setMegaPackPositiveCounter(AppPreferences.getMegaPackPositiveCounter() + 1);
        }
        if (BillingShopActivity.mediumEnergySkus.contains(sku)) {
            AppPreferences.setGreatPackNegativeCounter(AppPreferences.getGreatPackNegativeCounter() + 1);
        }
        if (BillingShopActivity.energy50Skus.contains(sku)) {
            AppPreferences.setMegaPackNegativeCounter(AppPreferences.getMegaPackNegativeCounter() + 1);
        }
    }

    /**
     * True once any premium sku has been stored by setPremium or activatePremium; nothing in this
     * class sets the key back to null.
     */
    public static boolean hasPremium() {
        return getPremiumSku() != null;
    }

    /**
     * The four pack counters default to 0. recordPurchase increments them, while the setters
     * overwrite them outright.
     */
    public static int getGreatPackPositiveCounter() {
        return getPreferences().getInt("great_pack_positive_counter", 0);
    }

    public static void setGreatPackPositiveCounter(int positiveCounter) {
        getPreferences().edit().putInt("great_pack_positive_counter", positiveCounter).apply();
    }

    public static int getGreatPackNegativeCounter() {
        return getPreferences().getInt("great_pack_negative_counter", 0);
    }

    public static void setGreatPackNegativeCounter(int negativeCounter) {
        getPreferences().edit().putInt("great_pack_negative_counter", negativeCounter).apply();
    }

    public static int getMegaPackPositiveCounter() {
        return getPreferences().getInt("mega_pack_positive_counter", 0);
    }

    public static void setMegaPackPositiveCounter(int positiveCounter) {
        getPreferences().edit().putInt("mega_pack_positive_counter", positiveCounter).apply();
    }

    public static int getMegaPackNegativeCounter() {
        return getPreferences().getInt("mega_pack_negative_counter", 0);
    }

    public static void setMegaPackNegativeCounter(int negativeCounter) {
        getPreferences().edit().putInt("mega_pack_negative_counter", negativeCounter).apply();
    }

    public static void setPlayGamesSynchronized() {
        getPreferences().edit().putBoolean("logged_in_play_games_is_synchronized", true).apply();
    }

    public static String getPlayGamesUserId() {
        return getPreferences().getString("play_games_user_id", null);
    }

    /**
     * Returns null until saveLoginData has run.
     */
    public static String getLoggedInFacebookId() {
        return getPreferences().getString("logged_in_facebook_id", null);
    }

    /**
     * Each field uses its own editor and apply. Because apply updates the in-memory store at once,
     * the LoggedInEvent listeners and the sync started afterwards already read the new id, email,
     * name and login type. The id is stored under the facebook id key whatever the login type is.
     */
    public static void saveLoginData(String id, String email, String name, boolean facebookLogin) {
        getPreferences().edit().putString("logged_in_facebook_id", id).apply();
        getPreferences().edit().putString("logged_in_email", email).apply();
        getPreferences().edit().putString("logged_in_name", name).apply();
        getPreferences().edit().putBoolean("PREFS_IS_FACEBOOK_LOGIN", facebookLogin).apply();
        // Posted only after all four values are written, so handlers can read them right away.
        EventDispatcher.getInstance().post(new LoggedInEvent());
        SyncDataAsyncTask.startSync();
    }

    /**
     * Acceptance is keyed by the timestamp, so any other timestamp reads false until
     * setPrivacyPolicyAccepted is called with that exact value.
     */
    public static boolean isPrivacyPolicyAccepted(long timestamp) {
        return getPreferences().getBoolean("privacy_policy_accepted_" + timestamp, false);
    }

    public static void setPrivacyPolicyAccepted(long timestamp) {
        getPreferences().edit().putBoolean("privacy_policy_accepted_" + timestamp, true).apply();
    }

    public static String getUserName() {
        return getPreferences().getString("logged_in_name", null);
    }

    public static String getLoggedInEmail() {
        return getPreferences().getString("logged_in_email", null);
    }

    public static boolean isFacebookLogin() {
        return getPreferences().getBoolean("PREFS_IS_FACEBOOK_LOGIN", false);
    }

    /**
     * Total finished colorings, kept by incrementFinishedLevels.
     */
    public static int getFinishedLevelsCount() {
        return getPreferences().getInt("finished_levels_count", 0);
    }

    /**
     * Reads the count and stores count + 1. It logs an Analytics event only when the new total is
     * one of the listed milestones, then posts LevelFinishedEvent on every call.
     */
    public static void incrementFinishedLevels() {
        final SharedPreferences pref = getPreferences();
        final int count = pref.getInt("finished_levels_count", 0);
        pref.edit().putInt("finished_levels_count", count + 1).apply();
        // Example: a stored 9 becomes 10 and logs "ColoringFinished10"; a stored 11 becomes 12,
        // which is not listed, so nothing is logged.
        switch (count + 1) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 9:
            case 10:
            case 11:
            case 13:
            case 15:
            case 20:
            case 25:
            case 30:
            case 50:
            case 100:
            case 200:
            case 500:
            case 1000:
                Analytics.logEvent("ColoringFinished" + (count + 1));
                break;
        }
        EventDispatcher.getInstance().post(new LevelFinishedEvent());
    }

    /**
     * Keeps a counter separate from finished_levels_count and logs nothing, but posts the same
     * argument-less LevelFinishedEvent, so listeners cannot tell from the event which counter
     * changed.
     */
    public static void incrementAchievementFinishedLevels() {
        final SharedPreferences pref = getPreferences();
        final int count = pref.getInt("achievement_finished_levels", 0);
        pref.edit().putInt("achievement_finished_levels", count + 1).apply();
        EventDispatcher.getInstance().post(new LevelFinishedEvent());
    }

    public static int getAchievementFinishedLevels() {
        return getPreferences().getInt("achievement_finished_levels", 0);
    }

    /**
     * A fresh install reads 3 hints before anything is stored.
     */
    public static int getHintsCount() {
        return getPreferences().getInt("hints_count", 3);
    }

    /**
     * Stores the absolute count and posts that same total in an IntHolder.
     */
    public static void setHintsCount(int count) {
        getPreferences().edit().putInt("hints_count", count).apply();
        EventDispatcher.getInstance().post(new IntHolder(count));
    }

    /**
     * Example: with nothing stored, addHints(2) stores 3 + 2 = 5. The IntHolder posted here
     * carries the added amount 2, while setHintsCount posts the total.
     */
    public static void addHints(int count) {
        int newCount = getHintsCount() + count;
        getPreferences().edit().putInt("hints_count", newCount).apply();
        EventDispatcher.getInstance().post(new IntHolder(count));
    }

    /**
     * Buckets start at 0, unlike hints, which start at 3.
     */
    public static int getBucketsCount() {
        return getPreferences().getInt("bucket_count", 0);
    }

    public static void setBucketsCount(int count) {
        getPreferences().edit().putInt("bucket_count", count).apply();
        EventDispatcher.getInstance().post(new IndexHolder(count));
    }

    /**
     * Follows the addHints pattern: it stores the old count plus the argument and posts an
     * IndexHolder with the amount added, while setBucketsCount posts the total.
     */
    public static void addBuckets(int endIndex) {
        int newCount = getBucketsCount() + endIndex;
        getPreferences().edit().putInt("bucket_count", newCount).apply();
        EventDispatcher.getInstance().post(new IndexHolder(endIndex));
    }

    public static boolean isIntroStoryShown(String storyId) {
        return getPreferences().getBoolean("intro_story_shown_" + storyId, false);
    }

    public static void setIntroStoryShown(String storyId, boolean value) {
        getPreferences().edit().putBoolean("intro_story_shown_" + storyId, value).apply();
    }

    /**
     * Reads the flag that setStoryFinished writes for this story id.
     */
    public static boolean isStoryCompleted(String storyId) {
        return getPreferences().getBoolean("story_finished_id_" + storyId, false);
    }

    /**
     * The finished argument decides whether DataManager queues the story id for upload;
     * isStoryCompleted reads the flag stored on the first line.
     */
    public static void setStoryFinished(String storyId, boolean finished) {
        getPreferences().edit().putBoolean("story_finished_id_" + storyId, true).apply();
        if (finished) {
            DataManager.getInstance().addFinishedStoryToUpload(storyId);
        }
    }

    public static boolean isNewStoryShown(String storyId) {
        return getPreferences().getBoolean("new_story_shown_id_" + storyId, false);
    }

    public static void setNewStoryShown(String storyId) {
        getPreferences().edit().putBoolean("new_story_shown_id_" + storyId, true).apply();
    }

    public static boolean isAppFirstStartLogged() {
        return getPreferences().getBoolean("app_first_start_logged", false);
    }

    public static void setAppFirstStartLogged() {
        getPreferences().edit().putBoolean("app_first_start_logged", true).apply();
    }

    public static boolean isStoryStarted(String storyId) {
        return getPreferences().getBoolean("story_started_id_" + storyId, false);
    }

    /**
     * Writes started as given, so passing false marks the story as not started again.
     */
    public static void setStoryStarted(String storyId, boolean started) {
        getPreferences().edit().putBoolean("story_started_id_" + storyId, started).apply();
    }

    public static void setVideoDone(String storyId, boolean done) {
        getPreferences().edit().putBoolean("is_video_done_" + storyId, done).apply();
    }

    public static boolean isVideoDone(String storyId) {
        return getPreferences().getBoolean("is_video_done_" + storyId, false);
    }

    public static boolean isSetColorTutorialShown() {
        return getPreferences().getBoolean("set_color_tutorial_shown", false);
    }

    public static void setSetColorTutorialShown(boolean shown) {
        getPreferences().edit().putBoolean("set_color_tutorial_shown", shown).apply();
    }

    public static boolean isCharacterTutorialShown() {
        return getPreferences().getBoolean("is_character_tutorial_shown", false);
    }

    public static void setCharacterTutorialShown(boolean shown) {
        getPreferences().edit().putBoolean("is_character_tutorial_shown", shown).apply();
    }

    public static boolean isChooseGenreShown() {
        return getPreferences().getBoolean("choose_genre_shown", false);
    }

    public static void setChooseGenreShown(boolean shown) {
        getPreferences().edit().putBoolean("choose_genre_shown", shown).apply();
    }

    /**
     * Key example: story "a" and chapter 2 give "chapter_started_a_2".
     */
    public static boolean isChapterStarted(String storyId, int chapter) {
        return getPreferences().getBoolean("chapter_started_" + storyId + "_" + chapter, false);
    }

    public static void setChapterStarted(String storyId, int chapter, boolean started) {
        getPreferences().edit().putBoolean("chapter_started_" + storyId + "_" + chapter, started).apply();
    }

    /**
     * Chapter 0 counts as unlocked without reading the store. Any other chapter is locked unless
     * its flag was stored as true.
     */
    public static boolean isStoryChapterUnlocked(String storyId, int chapter) {
        if (chapter == 0) {
            return true;
        }

        return getPreferences().getBoolean("is_story_chapter_unlocked_" + storyId + "_" + chapter, false);
    }

    public static void setStoryChapterUnlocked(String storyId, int chapter, boolean unlocked) {
        // Passing false locks the chapter again, except chapter 0, which isStoryChapterUnlocked
        // always reports as unlocked.
        getPreferences().edit().putBoolean("is_story_chapter_unlocked_" + storyId + "_" + chapter, unlocked).apply();
    }

    public static boolean isStoryBonusUnlocked(String storyId, int chapter) {
        return getPreferences().getBoolean("story_id_unlocked_bonus_" + storyId + "_" + chapter, false);
    }

    public static void setStoryBonusUnlocked(String storyId, int chapter) {
        getPreferences().edit().putBoolean("story_id_unlocked_bonus_" + storyId + "_" + chapter, true).apply();
    }

    /**
     * Returns the new total, so the first call on a fresh install returns 1. The increment methods
     * below repeat the same read, add one and store steps on their own keys.
     */
    public static int incrementBrushesUsed() {
        int count = getPreferences().getInt("brush_used", 0) + 1;
        getPreferences().edit().putInt("brush_used", count).apply();
        return count;
    }

    public static int incrementBucketsUsed() {
        int count = getPreferences().getInt("bucket_used", 0) + 1;
        getPreferences().edit().putInt("bucket_used", count).apply();
        return count;
    }

    public static int incrementHintsUsed() {
        int count = getPreferences().getInt("hint_used", 0) + 1;
        getPreferences().edit().putInt("hint_used", count).apply();
        return count;
    }

    public static int incrementEnergyForRewardedVideo() {
        int count = getPreferences().getInt("energy_for_rewarded_video", 0) + 1;
        getPreferences().edit().putInt("energy_for_rewarded_video", count).apply();
        return count;
    }

    public static int incrementGemsAnswerUsed() {
        int count = getPreferences().getInt("gems_answer_used", 0) + 1;
        getPreferences().edit().putInt("gems_answer_used", count).apply();
        return count;
    }

    public static int incrementNextSlideForRewardedVideo() {
        int count = getPreferences().getInt("next_slide_for_rewarded_video", 0) + 1;
        getPreferences().edit().putInt("next_slide_for_rewarded_video", count).apply();
        return count;
    }

    public static boolean isRatingDone() {
        return getPreferences().getBoolean("rating_done", false);
    }

    public static void setRatingDone() {
        getPreferences().edit().putBoolean("rating_done", true).apply();
    }

    /**
     * Returns null until setUnlockedTail stores a tail for this id, and null again after
     * removeUnlockedTail.
     */
    public static String getUnlockedTail(String str) {
        return getPreferences().getString("unlocked_tail_" + str, null);
    }

    /**
     * Stores the tail first. Only when finished is true does it also queue the id and tail with
     * DataManager for upload.
     */
    public static void setUnlockedTail(String str, String tail, boolean finished) {
        getPreferences().edit().putString("unlocked_tail_" + str, tail).apply();
        if (finished) {
            DataManager.getInstance().addFinishedBranchToUpload(str, tail);
        }
    }

    /**
     * Deletes the key instead of writing null, so getUnlockedTail falls back to its null default
     * afterwards.
     */
    public static void removeUnlockedTail(String str) {
        getPreferences().edit().remove("unlocked_tail_" + str).apply();
    }

    public static void setLastFinishedImageId(String id) {
        getPreferences().edit().putString("last_finished_image_id", id).apply();
    }

    public static boolean isLowResVersion() {
        return getPreferences().getBoolean("low_res_version", false);
    }

    public static void setLowResVersion() {
        getPreferences().edit().putBoolean("low_res_version", true).apply();
    }

    public static int getAchievementStageProgress(int id) {
        return getPreferences().getInt("achievement_stage_progress_" + id, 0);
    }

    public static void setAchievementStageProgress(int id, int progress) {
        getPreferences().edit().putInt("achievement_stage_progress_" + id, progress).apply();
    }

    /**
     * Example: with 4 stored, addAchievementStageProgress(id, 3) stores 7.
     */
    public static void addAchievementStageProgress(int id, int progress) {
        setAchievementStageProgress(id, getAchievementStageProgress(id) + progress);
    }

    public static boolean isAchievementStageReady(int id) {
        return getPreferences().getBoolean("achievement_stage_ready_" + id, false);
    }

    public static void setAchievementStageReady(int id, boolean ready) {
        getPreferences().edit().putBoolean("achievement_stage_ready_" + id, ready).apply();
    }

    public static boolean isAchievementStage(int id) {
        return getPreferences().getBoolean("achievement_stage_id_" + id, false);
    }

    public static void setAchievementStageId(int id, boolean achievement) {
        getPreferences().edit().putBoolean("achievement_stage_id_" + id, achievement).apply();
    }

    /**
     * Each day number has its own collected flag and a separate x2 flag, and neither setter can
     * clear them.
     */
    public static boolean isDailyGiftCollected(int day) {
        return getPreferences().getBoolean("daily_gift_collected_day_" + day, false);
    }

    public static void setDailyGiftCollected(int day) {
        getPreferences().edit().putBoolean("daily_gift_collected_day_" + day, true).apply();
    }

    public static int getCollectedDailyGifts() {
        return getPreferences().getInt("collected_daily_gifts", 0);
    }

    /**
     * Overwrites the total directly; nothing here derives it from the per-day flags.
     */
    public static void setCollectedDailyGifts(int count) {
        getPreferences().edit().putInt("collected_daily_gifts", count).apply();
    }

    public static boolean isDailyGiftCollectedX2(int day) {
        return getPreferences().getBoolean("daily_gift_collected_x_2_day_" + day, false);
    }

    public static void setDailyGiftCollectedX2(int day) {
        getPreferences().edit().putBoolean("daily_gift_collected_x_2_day_" + day, true).apply();
    }

    public static boolean isStarterPackOfferShown() {
        return getPreferences().getBoolean("is_starter_pack_offer_shown", false);
    }

    /**
     * Uses the same key scheme as setStarterPackOfferShown, whose first parameter is named
     * storyId. The prefix joins the value with no separator, so "abc" and chapter 1 give
     * "is_starter_pack_offer_shownabc_1".
     */
    public static boolean isStarterPackOfferShownFor(String genre, int chapter) {
        return getPreferences().getBoolean("is_starter_pack_offer_shown" + genre + "_" + chapter, false);
    }

    /**
     * One editor writes both the per-value flag and the global flag, so the global flag becomes
     * true on every call, even when show is false.
     */
    public static void setStarterPackOfferShown(String storyId, int chapter, boolean show) {
        getPreferences().edit()
                .putBoolean("is_starter_pack_offer_shown" + storyId + "_" + chapter, show)
                .putBoolean("is_starter_pack_offer_shown", true)
                .apply();
    }

    public static int getEmotion(String emotion) {
        return getPreferences().getInt("emotion_" + emotion, 0);
    }

    /**
     * Reads, adds one and stores on a per-emotion key; an emotion never incremented reads 0.
     */
    public static void incrementEmotion(String emotion) {
        getPreferences().edit().putInt("emotion_" + emotion, getEmotion(emotion) + 1).apply();
    }

    public static int getLoggingEnergy() {
        return getPreferences().getInt("logging_energy", 0);
    }

    public static void setLoggingEnergy(int energy) {
        getPreferences().edit().putInt("logging_energy", energy).apply();
    }

    /**
     * Adds to the stored energy through setLoggingEnergy, then reports the added amount to
     * Analytics.
     */
    public static void addLoggingEnergy(int endIndex) {
        setLoggingEnergy(getLoggingEnergy() + endIndex);
        Analytics.logEnergyAdded(endIndex);
    }

    // Takes up to the requested energy and returns the amount actually taken.
    public static int consumeLoggingEnergy(int energy) {
        // Examples: with 5 stored, a request for 3 stores 2 and returns 3. With 2 stored, a
        // request for 3 stores 0 and returns 2. With 0 or less stored, it returns 0 and writes
        // nothing.
        int currentEnergy = getLoggingEnergy();
        if (currentEnergy <= 0) {
            return 0;
        } else if (currentEnergy >= energy) {
            setLoggingEnergy(currentEnergy - energy);
            return energy;
        } else {
            setLoggingEnergy(0);
            return currentEnergy;
        }
    }

    public static int getLastSelectedStoriesTab() {
        return getPreferences().getInt("last_selected_stories_tab", 0);
    }

    public static void setLastSelectedStoriesTab(int tab) {
        getPreferences().edit().putInt("last_selected_stories_tab", tab).apply();
    }

    /**
     * Falls back to the literal "<NONE>" instead of null; setCurrentSlideId writes this key.
     */
    public static String getLastStartedAnalyticsSlide() {
        return getPreferences().getString("last_started_analytics_slide", "<NONE>");
    }

    public static void setCurrentSlideId(String slideId) {
        getPreferences().edit().putString("last_started_analytics_slide", slideId).apply();
    }

    public static boolean isSlideAnnotationShown(String slideId) {
        return getPreferences().getBoolean("slide_annotation_shown_id_" + slideId, false);
    }

    public static void setSlideAnnotationShown(String slideId) {
        getPreferences().edit().putBoolean("slide_annotation_shown_id_" + slideId, true).apply();
    }

    public static int getRewardedInsteadCounter() {
        return getPreferences().getInt("game_rewarded_counter", 0);
    }

    public static void setRewardedInsteadCounter(int value) {
        getPreferences().edit().putInt("game_rewarded_counter", value).apply();
    }

    public static int getDialogRewardedCounter() {
        return getPreferences().getInt("dialog_rewarded_counter", 0);
    }

    public static void setDialogRewardedCounter(int value) {
        getPreferences().edit().putInt("dialog_rewarded_counter", value).apply();
    }

    /**
     * The key combines id and level, so id 3 and level 2 give "achievement_dialog_id_3_2".
     */
    public static void setAchievementDialogShown(int id, int level, boolean show) {
        getPreferences().edit().putBoolean("achievement_dialog_id_" + id + "_" + level, show).apply();
    }

    public static boolean isAchievementDialogShown(int id, int level) {
        return getPreferences().getBoolean("achievement_dialog_id_" + id + "_" + level, false);
    }

    public static int getDialogTalkInterstitialCounter() {
        return getPreferences().getInt("dialog_talk_interstitial_counter", 0);
    }

    public static void setDialogTalkInterstitialCounter(int value) {
        getPreferences().edit().putInt("dialog_talk_interstitial_counter", value).apply();
    }

    public static int getFinishedImagesAfterGoodRating() {
        return getPreferences().getInt("finished_images_after_good_rating_given", 0);
    }

    public static void setFinishedImagesAfterGoodRating(int value) {
        getPreferences().edit().putInt("finished_images_after_good_rating_given", value).apply();
    }

    public static void setStoryZoomTutorialShown() {
        getPreferences().edit().putBoolean("story_zoom_tutorial_shown", true).apply();
    }

    public static boolean isStoryZoomTutorialShown() {
        return getPreferences().getBoolean("story_zoom_tutorial_shown", false);
    }

    /**
     * Holds whatever int the caller passes, named as a day of the year; it reads 0 when never set.
     */
    public static int getLastSubscriptionShowDay() {
        return getPreferences().getInt("last_subscription_show_day", 0);
    }

    public static void setLastSubscriptionShowDay(int dayOfYear) {
        getPreferences().edit().putInt("last_subscription_show_day", dayOfYear).apply();
    }

    public static int getLastPremiumGemsAddedDay() {
        return getPreferences().getInt("last_premium_gems_added_day", 0);
    }

    public static void setLastPremiumGemsAddedDay(int dayOfYear) {
        getPreferences().edit().putInt("last_premium_gems_added_day", dayOfYear).apply();
    }

    public static int getLastUnlockedChapter(String genre) {
        return getPreferences().getInt("last_unlocked_chapter_" + genre, 0);
    }

    public static void setLastUnlockedChapter(String genre, int chapter) {
        getPreferences().edit().putInt("last_unlocked_chapter_" + genre, chapter).apply();
    }

    /**
     * Getter and setter share the exact key text "lastUnlockedStoryNUmber_" plus the genre,
     * capitalization included; changing one side alone would stop the stored values being found.
     */
    public static int getLastUnlockedStoryNumber(String genre) {
        return getPreferences().getInt("lastUnlockedStoryNUmber_" + genre, 0);
    }

    public static void setLastUnlockedStoryNumber(String genre, int i) {
        getPreferences().edit().putInt("lastUnlockedStoryNUmber_" + genre, i).apply();
    }

    public static boolean isShowExpandedNotifications() {
        return getPreferences().getBoolean("show_expanded_notifications", false);
    }

    public static void setShowExpandedNotifications(boolean show) {
        getPreferences().edit().putBoolean("show_expanded_notifications", show).apply();
    }

    /**
     * Defaults to true, so it reads as shown until setShowStarterPack(false) is stored.
     */
    public static boolean isShowStarterPack() {
        return getPreferences().getBoolean("show_starter_pack", true);
    }

    public static void setShowStarterPack(boolean show) {
        getPreferences().edit().putBoolean("show_starter_pack", show).apply();
    }

    public static boolean isAutoStartFirstSlidePending() {
        return getPreferences().getBoolean("start_first_slide", false);
    }

    public static void setAutoStartFirstSlidePending(boolean startFirstSlide) {
        getPreferences().edit().putBoolean("start_first_slide", startFirstSlide).apply();
    }

    public static boolean isHandTutorialShown() {
        return getPreferences().getBoolean("first_game_tutorial_shown", false);
    }

    public static void setHandTutorialShown() {
        getPreferences().edit().putBoolean("first_game_tutorial_shown", true).apply();
    }

    /**
     * Until the user sets this preference, the value follows the remote hide-finished-colors
     * setting.
     */
    public static boolean isRemoveFinishedColors() {
        // RemoteConfigHelper.getInstance() is called on every read, even after the user has stored
        // a value, because the default argument is evaluated before getBoolean runs.
        return getPreferences().getBoolean("remove_finished_colors", RemoteConfigHelper.getInstance().isHideFinishedColors());
    }

    public static void setRemoveFinishedColors(boolean value) {
        getPreferences().edit().putBoolean("remove_finished_colors", value).apply();
    }

    /**
     * Returns 0 when no version has been recorded for this id.
     */
    public static long getLastStoryVersion(String id) {
        return getPreferences().getLong("last_story_version_" + id, 0);
    }

    public static void setLastStoryVersion(String id, long version) {
        getPreferences().edit().putLong("last_story_version_" + id, version).apply();
    }

    public static boolean isWordsSettingsEnabled() {
        return getPreferences().getBoolean("words_settings", true);
    }

    public static void setWordsSettingsEnabled(boolean value) {
        getPreferences().edit().putBoolean("words_settings", value).apply();
    }

    public static int getBrushesCount() {
        return getPreferences().getInt("brushes_count", 0);
    }

    public static void setBrushesCount(int value) {
        getPreferences().edit().putInt("brushes_count", value).apply();
    }

    /**
     * Adds like addHints and addBuckets but posts no event, so listeners are not told about brush
     * changes.
     */
    public static void addBrushes(int endIndex) {
        int newCount = getBrushesCount() + endIndex;
        getPreferences().edit().putInt("brushes_count", newCount).apply();
    }

    public static boolean isVibrationEnabled() {
        return getPreferences().getBoolean("vibration_settings", true);
    }

    public static void setVibrationEnabled(boolean value) {
        getPreferences().edit().putBoolean("vibration_settings", value).apply();
    }

    public static boolean isUseDefaultMusic() {
        return getPreferences().getBoolean("use_default_music", false);
    }

    public static void setUseDefaultMusic(boolean value) {
        getPreferences().edit().putBoolean("use_default_music", value).apply();
    }

    public static int getStorySlidesCount(String storyId) {
        return getPreferences().getInt("story_slides_count_id_" + storyId, 0);
    }

    public static void setStorySlidesCount(String storyId, int count) {
        getPreferences().edit().putInt("story_slides_count_id_" + storyId, count).apply();
    }

    public static int getStoryFinishedCounter(String storyId) {
        return getPreferences().getInt("story_finished_counter_" + storyId, 0);
    }

    public static void setStoryFinishedCounter(String storyId, int count) {
        getPreferences().edit().putInt("story_finished_counter_" + storyId, count).apply();
    }

    public static int getLastPlayedBgMusic() {
        return getPreferences().getInt("last_played_bg_music", 0);
    }

    public static void setLastPlayedBgMusic(int index) {
        getPreferences().edit().putInt("last_played_bg_music", index).apply();
    }

    /**
     * Example: a stored 9 becomes 10 and logs "AdsShownCount10"; any other new total only updates
     * the stored value.
     */
    public static void incrementAdsShown() {
        final SharedPreferences preferences = getPreferences();
        final int adsShown = preferences.getInt("ads_shown", 0) + 1;
        getPreferences().edit().putInt("ads_shown", adsShown).apply();
        switch (adsShown) {
            case 10:
            case 30:
            case 50:
            case 100:
            case 200:
            case 500:
            case 1000:
                Analytics.logEvent("AdsShownCount" + adsShown);
                break;
        }
    }

    public static void setUseStory2AlternativeIntro(boolean value) {
        getPreferences().edit().putBoolean("use_story_2_alternative_intro", value).apply();
    }

}
