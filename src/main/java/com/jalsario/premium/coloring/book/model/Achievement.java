package com.jalsario.premium.coloring.book.model;

import java.util.List;

/**
 * An achievement: a named series of stages of rising targets. The current stage is the first
 * whose reward has not been received, or the last stage once all are.
 */
public class Achievement {
    private final int id;
    private final String name;
    private final List<AchievementStage> stages;
    private AchievementStage currentStage;

    public Achievement(int id, String name, List<AchievementStage> stages) {
        this.id = id;
        this.name = name;
        this.stages = stages;
        updateProgress();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<AchievementStage> getStages() {
        return stages;
    }

    public AchievementStage getCurrentStage() {
        return currentStage;
    }

    /**
     * Moves the current stage on after a reward was received.
     */
    public void updateProgress() {
        currentStage = stages.isEmpty() ? null : stages.get(stages.size() - 1);
        for (AchievementStage stage : stages) {
            if (!stage.isReceived()) {
                currentStage = stage;
                break;
            }
        }
    }
}
