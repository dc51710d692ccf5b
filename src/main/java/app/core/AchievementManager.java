package app.core;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.model.Achievement;
import com.jalsario.premium.coloring.book.model.AchievementStage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import events.HideNewAchievementEvent;
import events.ShowNewAchievementEvent;

/**
 * The player's achievements: each counts one thing the player does (pictures finished, stories
 * completed, shares, answers bought with gems, reactions given in conversations) through stages of
 * rising targets, each stage with an energy reward that is claimed once. Counts and claimed stages
 * are kept in AppPreferences. Whenever the stages are checked, ShowNewAchievementEvent is posted
 * while a reached stage waits to be claimed, HideNewAchievementEvent otherwise.
 */
public class AchievementManager {

    public static final int TYPE_PICTURES = 0;
    public static final int TYPE_STORIES = 1;
    public static final int TYPE_SHARES = 2;
    public static final int TYPE_GEMS_ANSWERS = 3;
    public static final int TYPE_ROMANTIC = 4;
    public static final int TYPE_BRAIN = 5;
    public static final int TYPE_POWER = 6;
    public static final int TYPE_STYLE = 7;
    public static final int TYPE_DISLIKE = 8;

    // The stored state is read again at most once an hour; a logout resets the time.
    private static final long SYNC_INTERVAL = 60 * 60 * 1000;

    public static long lastSyncTime = 0L;

    private static List<Achievement> achievements;

    public static synchronized void initialize() {
        if (achievements != null) {
            return;
        }
        achievements = new ArrayList<>();
        achievements.add(create(TYPE_PICTURES, R.string.achievement_pictures, R.string.achievement_task_pictures,
                R.drawable.star_1, new int[]{5, 20, 50, 100}, new int[]{10, 20, 30, 50}));
        achievements.add(create(TYPE_STORIES, R.string.achievement_stories, R.string.achievement_task_stories,
                R.drawable.heart, new int[]{1, 3, 5}, new int[]{20, 30, 50}));
        achievements.add(create(TYPE_SHARES, R.string.achievement_shares, R.string.achievement_task_shares,
                R.drawable.sparkle, new int[]{1, 5, 10}, new int[]{10, 20, 30}));
        achievements.add(create(TYPE_GEMS_ANSWERS, R.string.achievement_gems_answers, R.string.achievement_task_gems_answers,
                R.drawable.energy_1, new int[]{1, 5, 20}, new int[]{10, 20, 30}));
        achievements.add(create(TYPE_ROMANTIC, R.string.achievement_romantic, R.string.achievement_task_romantic,
                R.drawable.reaction_romantic, new int[]{3, 10, 25}, new int[]{10, 20, 30}));
        achievements.add(create(TYPE_BRAIN, R.string.achievement_brain, R.string.achievement_task_brain,
                R.drawable.reaction_brain, new int[]{3, 10, 25}, new int[]{10, 20, 30}));
        achievements.add(create(TYPE_POWER, R.string.achievement_power, R.string.achievement_task_power,
                R.drawable.reaction_power, new int[]{3, 10, 25}, new int[]{10, 20, 30}));
        achievements.add(create(TYPE_STYLE, R.string.achievement_style, R.string.achievement_task_style,
                R.drawable.reaction_style, new int[]{3, 10, 25}, new int[]{10, 20, 30}));
        achievements.add(create(TYPE_DISLIKE, R.string.achievement_dislike, R.string.achievement_task_dislike,
                R.drawable.reaction_dislike, new int[]{3, 10, 25}, new int[]{10, 20, 30}));
        updateProgress();
    }

    private static Achievement create(int type, int nameId, int taskId, int imageResId, int[] targets, int[] rewards) {
        List<AchievementStage> stages = new ArrayList<>();
        for (int level = 0; level < targets.length; level++) {
            String task = App.getInstance().getString(taskId, targets[level]);
            AchievementStage stage = new AchievementStage(type, level, task, targets[level], rewards[level], imageResId);
            stage.setReceived(AppPreferences.isAchievementStage(getStageKey(stage)));
            stages.add(stage);
        }
        return new Achievement(type, App.getInstance().getString(nameId), stages);
    }

    /**
     * The key of a stage's stored flags: the achievement type times 100 plus the stage level.
     */
    private static int getStageKey(AchievementStage stage) {
        return stage.getType() * 100 + stage.getLevel();
    }

    public static synchronized List<Achievement> getAchievements() {
        initialize();
        return achievements;
    }

    private static int getCount(int type) {
        switch (type) {
            case TYPE_PICTURES:
                return AppPreferences.getAchievementFinishedLevels();
            case TYPE_ROMANTIC:
                return AppPreferences.getEmotion("Romantic");
            case TYPE_BRAIN:
                return AppPreferences.getEmotion("Brain");
            case TYPE_POWER:
                return AppPreferences.getEmotion("Power");
            case TYPE_STYLE:
                return AppPreferences.getEmotion("Style");
            case TYPE_DISLIKE:
                return AppPreferences.getEmotion("Dislike");
            default:
                return AppPreferences.getAchievementStageProgress(type);
        }
    }

    /**
     * Brings every stage's progress up to the stored counts and marks the stages reached.
     */
    public static synchronized void updateProgress() {
        if (achievements == null) {
            initialize();
            return;
        }
        for (Achievement achievement : achievements) {
            for (AchievementStage stage : achievement.getStages()) {
                int progress = Math.min(getCount(stage.getType()), stage.getTarget());
                stage.setProgress(progress);
                if (progress >= stage.getTarget() && !AppPreferences.isAchievementStageReady(getStageKey(stage))) {
                    AppPreferences.setAchievementStageReady(getStageKey(stage), true);
                }
            }
            achievement.updateProgress();
        }
    }

    /**
     * Posts ShowNewAchievementEvent while a reached stage is not claimed yet, else
     * HideNewAchievementEvent.
     */
    public static synchronized void checkNewAchievements() {
        boolean unclaimed = false;
        for (Achievement achievement : getAchievements()) {
            for (AchievementStage stage : achievement.getStages()) {
                if (stage.getProgress() >= stage.getTarget() && !stage.isReceived()) {
                    unclaimed = true;
                }
            }
        }
        if (unclaimed) {
            EventBus.getDefault().post(new ShowNewAchievementEvent());
        } else {
            EventBus.getDefault().post(new HideNewAchievementEvent());
        }
    }

    public static void checkAchievements() {
        updateProgress();
        checkNewAchievements();
    }

    /**
     * Reads the stored counts and claimed stages again (a sync after a login restores them), at
     * most once per interval.
     */
    public static synchronized void syncAchievements() {
        long now = System.currentTimeMillis();
        if (lastSyncTime != 0L && now - lastSyncTime < SYNC_INTERVAL) {
            return;
        }
        lastSyncTime = now;
        for (Achievement achievement : getAchievements()) {
            for (AchievementStage stage : achievement.getStages()) {
                stage.setReceived(AppPreferences.isAchievementStage(getStageKey(stage)));
            }
        }
        checkAchievements();
    }

    /**
     * Stores a stage whose reward was claimed, so it stays claimed.
     */
    public static void saveStage(AchievementStage stage) {
        AppPreferences.setAchievementStageId(getStageKey(stage), stage.isReceived());
        checkNewAchievements();
    }

    public static void onStoryCompleted() {
        AppPreferences.addAchievementStageProgress(TYPE_STORIES, 1);
        checkAchievements();
    }

    public static void onGemsSpent() {
        AppPreferences.addAchievementStageProgress(TYPE_GEMS_ANSWERS, 1);
        checkAchievements();
    }

    public static void incrementShareCount() {
        AppPreferences.addAchievementStageProgress(TYPE_SHARES, 1);
        checkAchievements();
    }
}
