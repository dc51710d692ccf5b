/*
 * Single shared object that stores coloring progress in the app's SharedPreferences as
 * key-prefixed entries. These are per-level step lists serialized to JSON, finished flags, and
 * four upload queues: finished levels, achievement ids, finished branches and finished stories.
 * Each queue follows the same cycle. An add method appends to it, and for three of the four it
 * then calls SyncDataAsyncTask.startSync. The matching get method returns null when nothing is
 * queued, and the matching remove method drops only the entries that were handed out. The class
 * also composes a colored layer over a line-art bitmap and writes the result as the level's PNG
 * file.
 */
package com.jalsario.premium.coloring.book.model;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.api.SyncDataAsyncTask;
import com.jalsario.premium.coloring.book.api.body.FinishedLevel;
import com.squareup.picasso.Picasso;

import app.core.AchievementManager;
import app.core.Analytics;
import app.core.AppFiles;
import app.core.AppPreferences;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataManager {
    /**
     * Each of these prefixes is joined to a level file name or game id to form a per-level key,
     * for example "SavedSteps_" + fileName.
     */
    public static final String PREF_IS_FINISHED = "IsFinishedGame_";
    public static final String PREF_IS_FINISHED_FOR_ACHIEVEMENT = "is_finished_for_achievement_game_";
    public static final String PREF_STEP_PREFIX = "SavedSteps_";

    /**
     * Keys of the four upload queues; the first three hold JSON text and the last holds a string
     * set.
     */
    private static final String PREF_UPLOAD_FINISHED = "finishedLevelsToUpload";
    private static final String PREF_UNLOCKED_ACHIEVEMENTS_TO_UPLOAD = "unlockedAchievementsToUpload";
    private static final String PREF_FINISHED_BRANCH_TO_UPLOAD = "finishedBranchToUpload";
    private static final String PREF_FINISHED_STORIES_TO_UPLOAD = "finishedStoriesToUpload";

    /**
     * One Gson instance is shared by every serialize and parse call in this class.
     */
    private Gson gson;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static DataManager instance = new DataManager();

    public static DataManager getInstance() {
        return instance;
    }

    private DataManager() {
        gson = new Gson();
    }

    /**
     * Parses the stored JSON into a fresh list on each call and returns an empty list when nothing
     * is stored. Changing the returned list does not change storage; addSavedStep and
     * addSavedSteps must be used for that.
     */
    public ArrayList<Step> getSavedSteps(Level level) {
        ArrayList<Step> steps;

        SharedPreferences prefs = App.getInstance().getStorage();

        String savedSteps = prefs.getString(PREF_STEP_PREFIX + level.getFileName(), null);
        if (savedSteps == null) {
            steps = new ArrayList<>();
        } else {
            Type stepListType = new TypeToken<ArrayList<Step>>() {
            }.getType();
            steps = gson.fromJson(savedSteps, stepListType);
        }

        return steps;
    }

    /**
     * Returns null instead of a missing file, so callers test for null rather than calling exists.
     */
    public File getLevelImageFile(Level level) {
        File bitmapFile = AppFiles.getImageFile(level.getFileName());
        return bitmapFile.exists() ? bitmapFile : null;
    }

    public boolean isLevelFinished(Level level) {
        return isGameFinished(level.getFileName());
    }

    /**
     * The game id is the level's file name, which is what isLevelFinished passes in.
     */
    public boolean isGameFinished(String gameId) {
        SharedPreferences prefs = App.getInstance().getStorage();
        return prefs.getBoolean(PREF_IS_FINISHED + gameId, false);
    }

    /**
     * Loads the finished-level queue, or starts an empty set when the stored text is null or
     * empty. It adds an entry stamped with the current time, then writes the finished flag and the
     * queue in a single commit. Because commit is synchronous, both values are stored before the
     * sync task is started.
     */
    public void markLevelFinished(Level level) {
        SharedPreferences prefs = App.getInstance().getStorage();
        Type type = new TypeToken<Set<FinishedLevel>>() {
        }.getType();
        String savedSteps = prefs.getString(PREF_UPLOAD_FINISHED, null);
        Set<FinishedLevel> stepsToUpload;
        if (TextUtils.isEmpty(savedSteps)) {
            stepsToUpload = new HashSet<>();
        } else {
            stepsToUpload = gson.fromJson(savedSteps, type);
        }

        stepsToUpload.add(new FinishedLevel(level.getFileName(), System.currentTimeMillis()));

        prefs.edit()
                .putBoolean(PREF_IS_FINISHED + level.getFileName(), true)
                .putString(PREF_UPLOAD_FINISHED, gson.toJson(stepsToUpload))
                .commit();

        AppPreferences.setLastFinishedImageId(level.getFileName());

        if (AppPreferences.hasPremium()) {
            Analytics.logEventWithValue(
                    Analytics.AnalyticsEvent.PremiumUserColoringImageFinished, level.getFileName()
            );
        }
        SyncDataAsyncTask.startSync();
    }

    /**
     * The flag makes the achievement counter go up at most once per level, even when this is
     * called again for a level already counted. checkAchievements still runs on every call.
     */
    public void markFinishedForAchievement(Level level) {
        SharedPreferences prefs = App.getInstance().getStorage();

        if (!prefs.getBoolean(PREF_IS_FINISHED_FOR_ACHIEVEMENT + level.getFileName(), false)) {
            prefs.edit().putBoolean(PREF_IS_FINISHED_FOR_ACHIEVEMENT + level.getFileName(), true).apply();
            AppPreferences.incrementAchievementFinishedLevels();
        }

        AchievementManager.checkAchievements();
    }

    /**
     * Only games that are not yet finished are changed. Each one is marked finished, its saved
     * steps are reset to an empty JSON array, several per-game flags are set and its stored image
     * file is deleted. All writes go through one editor and are applied together at the end. An
     * empty set leads to an apply with no changes.
     */
    public void markGamesFinished(Set<String> gameList) {
        SharedPreferences prefs = App.getInstance().getStorage();
        SharedPreferences.Editor editor = prefs.edit();

        // Serialized once before the loop, because every reset game gets the same empty-list JSON.
        ArrayList<Step> tmp = new ArrayList<>();
        String savedSteps = gson.toJson(tmp);

        for (String game : gameList) {
            boolean isFinished = prefs.getBoolean(PREF_IS_FINISHED + game, false);
            if (!isFinished) {
                editor.putBoolean(PREF_IS_FINISHED + game, true);
                editor.putString(PREF_STEP_PREFIX + game, savedSteps);
                editor.putBoolean("is_today_new_clicked_game_" + game, true);
                editor.putInt("watch_ads_left" + game, 0);
                editor.putBoolean("level_unlocked" + game, true);
                editor.putBoolean(PREF_IS_FINISHED_FOR_ACHIEVEMENT + game, true);

                File file = AppFiles.getImageFile(game);
                file.delete();
            }
        }

        editor.apply();
    }

    /**
     * Returns null, not an empty set, when the stored text is missing or empty or parses to no
     * entries, so a null check tells the caller that nothing needs uploading.
     */
    public Set<FinishedLevel> getFinishedLevelsToUpload() {
        SharedPreferences prefs = App.getInstance().getStorage();
        Type type = new TypeToken<Set<FinishedLevel>>() {
        }.getType();
        String savedSteps = prefs.getString(PREF_UPLOAD_FINISHED, null);
        if (TextUtils.isEmpty(savedSteps)) {
            return null;
        } else {
            Set<FinishedLevel> levels = gson.fromJson(savedSteps, type);
            if (levels == null || levels.isEmpty()) {
                return null;
            }
            return levels;
        }
    }

    /**
     * Removes the stored entries that equal those in the given set. Entries queued after the
     * matching get call stay in storage, and nothing happens when the queue is empty.
     */
    public void removeFinishedLevelsToUpload(Set<FinishedLevel> levels) {
        SharedPreferences prefs = App.getInstance().getStorage();
        Type type = new TypeToken<Set<FinishedLevel>>() {
        }.getType();
        String savedSteps = prefs.getString(PREF_UPLOAD_FINISHED, null);
        if (!TextUtils.isEmpty(savedSteps)) {
            Set<FinishedLevel> stepsToUpload = gson.fromJson(savedSteps, type);
            stepsToUpload.removeAll(levels);
            prefs.edit().putString(PREF_UPLOAD_FINISHED, gson.toJson(stepsToUpload))
                    .apply();
        }
    }

    /**
     * The queue is a list, so an id added twice is stored twice. The write uses commit, so it is
     * stored before the method returns.
     */
    public void addUnlockedAchievementToUpload(int achievementId) {
        SharedPreferences prefs = App.getInstance().getStorage();
        String savedSteps = prefs.getString(PREF_UNLOCKED_ACHIEVEMENTS_TO_UPLOAD, null);
        List<Integer> achievJds;
        if (TextUtils.isEmpty(savedSteps)) {
            achievJds = new ArrayList<>();
        } else {
            Type type = new TypeToken<List<Integer>>() {
            }.getType();
            achievJds = gson.fromJson(savedSteps, type);
        }
        achievJds.add(achievementId);
        prefs
                .edit()
                .putString(PREF_UNLOCKED_ACHIEVEMENTS_TO_UPLOAD, gson.toJson(achievJds))
                .commit();
    }

    /**
     * Returns null for a missing, empty or entry-less queue, in the same way as
     * getFinishedLevelsToUpload.
     */
    public List<Integer> getUnlockedAchievementsToUpload() {
        SharedPreferences prefs = App.getInstance().getStorage();
        String savedSteps = prefs.getString(PREF_UNLOCKED_ACHIEVEMENTS_TO_UPLOAD, null);
        if (TextUtils.isEmpty(savedSteps)) {
            return null;
        } else {
            Type type = new TypeToken<List<Integer>>() {
            }.getType();
            List<Integer> achievIds = gson.fromJson(savedSteps, type);
            if (achievIds == null || achievIds.isEmpty()) {
                return null;
            }
            return achievIds;
        }
    }

    public void removeUnlockedAchievementsToUpload(List<Integer> unlockedAchievements) {
        SharedPreferences prefs = App.getInstance().getStorage();
        String savedSteps = prefs.getString(PREF_UNLOCKED_ACHIEVEMENTS_TO_UPLOAD, null);
        if (!TextUtils.isEmpty(savedSteps)) {
            Type type = new TypeToken<List<Integer>>() {
            }.getType();
            List<Integer> stepsToUpload = gson.fromJson(savedSteps, type);
            for (Integer unlocked : unlockedAchievements) {
                // Because unlocked is an Integer, List.remove(Object) runs and removes the first
                // equal value, not the element at that index. For example, stored [3, 5, 3] minus
                // [3] leaves [5, 3].
                stepsToUpload.remove(unlocked);
            }
            prefs.edit().putString(PREF_UNLOCKED_ACHIEVEMENTS_TO_UPLOAD, gson.toJson(stepsToUpload))
                    .apply();
        }
    }

    /**
     * Appends the given steps to the list stored for the level, starting from an empty list when
     * no entry exists, and writes the result with apply. Stored steps are added to and never
     * replaced here.
     */
    public void addSavedSteps(Level level, List<Step> steps) {
        SharedPreferences prefs = App.getInstance().getStorage();
        ArrayList<Step> savedSteps;
        String stepsString = prefs.getString(PREF_STEP_PREFIX + level.getFileName(), null);
        if (stepsString == null) {
            savedSteps = new ArrayList<>();
        } else {
            Type type = new TypeToken<ArrayList<Step>>() {
            }.getType();
            savedSteps = gson.fromJson(stepsString, type);
        }

        savedSteps.addAll(steps);

        prefs
                .edit()
                .putString(PREF_STEP_PREFIX + level.getFileName(), gson.toJson(savedSteps))
                .apply();
    }

    /**
     * Same read, append and apply cycle as addSavedSteps, for a single step.
     */
    public void addSavedStep(Level level, Step step) {
        SharedPreferences prefs = App.getInstance().getStorage();
        ArrayList<Step> savedSteps;
        String stepsString = prefs.getString(PREF_STEP_PREFIX + level.getFileName(), null);
        if (stepsString == null) {
            savedSteps = new ArrayList<>();
        } else {
            Type type = new TypeToken<ArrayList<Step>>() {
            }.getType();
            savedSteps = gson.fromJson(stepsString, type);
        }

        savedSteps.add(step);

        prefs
                .edit()

                .putString(PREF_STEP_PREFIX + level.getFileName(), gson.toJson(savedSteps))
                .apply();
    }

    /**
     * Writes the composed image as a PNG over the level's file and creates the parent folder
     * first. Errors are printed, not thrown, and a failed write deletes the file so that no
     * partial file is left. The last call receives the file even after a failure.
     */
    public void saveLevelImage(
            Level level,
            Bitmap oldBitmap,
            Bitmap newBitmap,
            int maxBitmapSize
    ) {
        // Any existing image for the level is overwritten.
        File file = AppFiles.getImageFile(level.getFileName());
        file.getParentFile().mkdirs();

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The bitmap is composed after the stream is opened, so a failure while composing also
            // lands in the catch block and deletes the file.
            Bitmap updatedBitmap = composeScaledBitmap(oldBitmap, newBitmap, maxBitmapSize);
            updatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Clears Picasso's cached copy for this file so that the next load reads the file again.
        Picasso.get().invalidate(file);
    }

    /**
     * Stretches the background to a maxBitmapSize square, turning every exact GRAY, LTGRAY or
     * fully transparent pixel white, and then draws the colored layer over it at the same size.
     * Neither step uses filtering, so pixel edges stay hard. Only exact ARGB values are replaced:
     * 0xFF888888 (GRAY) becomes white, but 0xFF898989 is left alone.
     */
    public Bitmap composeScaledBitmap(
            Bitmap backgroundImage,
            Bitmap coloredImage,
            int maxBitmapSize
    ) {
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                backgroundImage,
                maxBitmapSize,
                maxBitmapSize,
                false
        );
        // When the background is already the target size, createScaledBitmap can return the same
        // object. In that case a copy is taken so the pixel changes below do not alter the
        // caller's bitmap.
        if (scaledBitmap == backgroundImage) {
            scaledBitmap = backgroundImage.copy(Bitmap.Config.ARGB_8888, true);
        }
        // Holds one int per pixel, so a maxBitmapSize of 1024 needs 1,048,576 ints, about 4 MB.
        // The stride passed to getPixels and setPixels equals the width.
        int[] scaledPixels = new int[maxBitmapSize * maxBitmapSize];
        scaledBitmap.getPixels(
                scaledPixels,
                0,
                maxBitmapSize,
                0,
                0,
                maxBitmapSize,
                maxBitmapSize
        );
        for (int i = 0; i < scaledPixels.length; i++) {
            if (scaledPixels[i] == Color.GRAY
                    || scaledPixels[i] == Color.LTGRAY
                    || scaledPixels[i] == Color.TRANSPARENT
            ) {
                scaledPixels[i] = Color.WHITE;
            }
        }
        scaledBitmap.setPixels(
                scaledPixels,
                0,
                maxBitmapSize,
                0,
                0,
                maxBitmapSize,
                maxBitmapSize
        );
        Paint paint = new Paint();
        paint.setFilterBitmap(false);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.drawBitmap(
                coloredImage,
                null,
                new Rect(0, 0, maxBitmapSize, maxBitmapSize),
                paint
        );
        return scaledBitmap;
    }

    /**
     * Builds a new white square and draws the background and then the colored layer over it, both
     * stretched to maxBitmapSize without filtering. Unlike composeScaledBitmap, it neither
     * modifies an input nor whitens gray pixels. Transparent parts of the background show the
     * white fill.
     */
    public Bitmap overlayBitmaps(
            Bitmap backgroundImage,
            Bitmap coloredImage,
            int maxBitmapSize
    ) {
        Bitmap bitmap = Bitmap.createBitmap(
                maxBitmapSize,
                maxBitmapSize,
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setFilterBitmap(false);
        canvas.drawColor(Color.WHITE);

        canvas.drawBitmap(
                backgroundImage,
                null,
                new Rect(0, 0, maxBitmapSize, maxBitmapSize),
                paint
        );

        canvas.drawBitmap(
                coloredImage,
                null,
                new Rect(0, 0, maxBitmapSize, maxBitmapSize),
                paint
        );

        return bitmap;
    }

    /**
     * The queue is a map keyed by branch id, so adding the same id again replaces its earlier
     * characters value, and only the latest value per branch is queued. The write is committed
     * before the sync task starts.
     */
    public void addFinishedBranchToUpload(String id, String characters) {
        SharedPreferences prefs = App.getInstance().getStorage();
        String savedSteps = prefs.getString(PREF_FINISHED_BRANCH_TO_UPLOAD, null);
        Map<String, String> finishedBranches;
        if (TextUtils.isEmpty(savedSteps)) {
            finishedBranches = new HashMap<>();
        } else {
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            finishedBranches = gson.fromJson(savedSteps, type);
        }
        finishedBranches.put(id, characters);

        prefs
                .edit()
                .putString(PREF_FINISHED_BRANCH_TO_UPLOAD, gson.toJson(finishedBranches))
                .commit();
        SyncDataAsyncTask.startSync();
    }

    /**
     * Returns null when the queue is missing, empty or has no entries.
     */
    public Map<String, String> getFinishedBranchesToUpload() {
        SharedPreferences prefs = App.getInstance().getStorage();
        String savedSteps = prefs.getString(PREF_FINISHED_BRANCH_TO_UPLOAD, null);
        if (TextUtils.isEmpty(savedSteps)) {
            return null;
        } else {
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> branchesWithCharacters = gson.fromJson(savedSteps, type);
            if (branchesWithCharacters == null || branchesWithCharacters.isEmpty()) {
                return null;
            }
            return branchesWithCharacters;
        }
    }

    /**
     * Removes an entry only when its value still matches, so an entry whose value changed after
     * the map was read stays queued.
     */
    public void removeFinishedBranchesToUpload(Map<String, String> branches) {
        SharedPreferences prefs = App.getInstance().getStorage();
        String savedSteps = prefs.getString(PREF_FINISHED_BRANCH_TO_UPLOAD, null);
        if (!TextUtils.isEmpty(savedSteps)) {
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> achievementsToUpload = gson.fromJson(savedSteps, type);
            for (String key : branches.keySet()) {
                // TextUtils.equals also counts two nulls as equal, so a key stored with a null
                // value is removed when the given map also maps it to null.
                if (TextUtils.equals(achievementsToUpload.get(key), branches.get(key))) {
                    achievementsToUpload.remove(key);
                }
            }
            prefs.edit().putString(PREF_FINISHED_BRANCH_TO_UPLOAD, gson.toJson(achievementsToUpload))
                    .apply();
        }
    }

    public void addFinishedStoryToUpload(String id) {
        SharedPreferences prefs = App.getInstance().getStorage();
        // The set returned by getStringSet must not be modified, so it is copied below before the
        // id is added.
        Set<String> finishedStories = prefs.getStringSet(PREF_FINISHED_STORIES_TO_UPLOAD, null);

        if (finishedStories == null) {
            finishedStories = new HashSet<>();
        } else {
            finishedStories = new HashSet<>(finishedStories);
        }
        finishedStories.add(id);
        // apply updates the in-memory preferences at once, so the sync task started next can
        // already read the new id.
        prefs
                .edit()
                .putStringSet(PREF_FINISHED_STORIES_TO_UPLOAD, finishedStories)
                .apply();
        SyncDataAsyncTask.startSync();
    }

    public Set<String> getFinishedStoriesToUpload() {
        SharedPreferences prefs = App.getInstance().getStorage();
        Set<String> storiesSrt = prefs.getStringSet(PREF_FINISHED_STORIES_TO_UPLOAD, null);
        // Returns a copy, so the caller can change the set without touching the instance held by
        // SharedPreferences.
        return storiesSrt == null || storiesSrt.isEmpty() ? null : new HashSet<>(storiesSrt);
    }

    public void removeFinishedStoriesToUpload(Set<String> stories) {
        SharedPreferences prefs = App.getInstance().getStorage();
        Set<String> storiesSrt = prefs.getStringSet(PREF_FINISHED_STORIES_TO_UPLOAD, null);
        if (storiesSrt != null
                && !storiesSrt.isEmpty()) {
            // The stored set is copied before removal for the same reason as in
            // addFinishedStoryToUpload; ids added after the get call stay queued.
            Set<String> storiesSrtAfterSync = new HashSet<>(storiesSrt);
            storiesSrtAfterSync.removeAll(stories);
            prefs.edit().putStringSet(
                    PREF_FINISHED_STORIES_TO_UPLOAD,
                    storiesSrtAfterSync
            ).apply();
        }
    }
}
