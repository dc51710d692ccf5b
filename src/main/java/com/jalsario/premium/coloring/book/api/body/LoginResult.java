/*
 * Exposes the state returned on login, a token plus counters, an energy timestamp, and finished
 * branches, stories, levels and achievements, through getters only, so a deserializer has to fill
 * its fields. The getters hand out the stored collections directly, so a caller that mutates one
 * changes this object.
 */
package com.jalsario.premium.coloring.book.api.body;

import java.util.Map;
import java.util.Set;

public class LoginResult {

    private int brushes;
    private int buckets;
    private int energy;
    private long energyTime;
    private Map<String, String> finishedBranches;
    private int hints;
    private Set<Integer> unlockedAchievements;
    private String token;
    private Set<String> finishedStories;
    /**
     * Finished levels come back as strings rather than FinishedLevel objects, and as a Set, so
     * duplicates collapse.
     */
    private Set<String> finishedLevels;

    public int getBrushes() {
        return brushes;
    }

    public int getBuckets() {
        return buckets;
    }

    public int getEnergy() {
        return energy;
    }

    public long getEnergyTime() {
        return energyTime;
    }

    /**
     * The collection getters return null for any field that was never populated.
     */
    public Map<String, String> getFinishedBranches() {
        return finishedBranches;
    }

    public Set<String> getFinishedLevels() {
        return finishedLevels;
    }

    public Set<String> getFinishedStories() {
        return finishedStories;
    }

    public int getHints() {
        return hints;
    }

    public String getToken() {
        return token;
    }

    public Set<Integer> getUnlockedAchievements() {
        return unlockedAchievements;
    }
}
