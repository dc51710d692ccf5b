package com.jalsario.premium.coloring.book.model;

/**
 * One stage of an achievement: a task with a target count, an energy reward and a badge picture.
 * The stage is reached when progress meets the target; the reward is claimed once (received).
 */
public class AchievementStage {
    private final int type;
    private final int level;
    private final String task;
    private final int target;
    private final int reward;
    private final int imageResId;
    private int progress;
    private boolean received;

    public AchievementStage(int type, int level, String task, int target, int reward, int imageResId) {
        this.type = type;
        this.level = level;
        this.task = task;
        this.target = target;
        this.reward = reward;
        this.imageResId = imageResId;
    }

    public int getType() {
        return type;
    }

    /**
     * 0-based index of the stage within its achievement.
     */
    public int getLevel() {
        return level;
    }

    public String getTask() {
        return task;
    }

    public int getTarget() {
        return target;
    }

    public int getReward() {
        return reward;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }
}
