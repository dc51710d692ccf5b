/*
 * Carries a progress snapshot as a write-only request body: counters, energy with its timestamp,
 * finished branches, levels and stories, and unlocked achievements. Each setter stores the
 * reference it receives, so later changes to a passed list or map show up in the body.
 */
package com.jalsario.premium.coloring.book.api.body;

import java.util.List;
import java.util.Map;

public class FinishedLevelsBody {

    private int brushes;
    private int buckets;
    private int energy;
    /**
     * energyTime is set separately from the int energy count, and nothing here keeps the two
     * consistent.
     */
    private long energyTime;
    private Map<String, String> finishedBranches;
    /**
     * Finished levels go out as FinishedLevel objects, whose equality covers both file name and
     * time, while LoginResult returns them as plain strings.
     */
    private List<FinishedLevel> finishedLevels;
    private List<String> finishedStories;
    private int hints;
    /**
     * This is a List, so duplicate achievement ids pass through as given, unlike the Set used in
     * LoginResult.
     */
    private List<Integer> unlockedAchievements;
    private String pushToken;
    private String sku;
    private int versionCode;

    public void setBrushes(int brushes) {
        this.brushes = brushes;
    }

    public void setBuckets(int buckets) {
        this.buckets = buckets;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public void setEnergyTime(long energyTime) {
        this.energyTime = energyTime;
    }

    public void setFinishedBranches(Map<String, String> finishedBranches) {
        this.finishedBranches = finishedBranches;
    }

    public void setFinishedLevels(List<FinishedLevel> finishedLevels) {
        this.finishedLevels = finishedLevels;
    }

    public void setFinishedStories(List<String> finishedStories) {
        this.finishedStories = finishedStories;
    }

    public void setHints(int hints) {
        this.hints = hints;
    }

    public void setUnlockedAchievements(List<Integer> unlockedAchievements) {
        this.unlockedAchievements = unlockedAchievements;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
