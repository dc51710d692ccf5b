/*
 * Pairs a Level with a step count so that levels can be sorted.
 */
package com.jalsario.premium.coloring.book.model;

public class SortingLevelWrapper implements Comparable<SortingLevelWrapper> {

    private Level level;
    private int steps;

    /**
     * Fewer steps come first, and ties go by file name. For example, 3 steps against 5 returns -2.
     */
    @Override
    public int compareTo(SortingLevelWrapper another) {
        if (steps == another.steps) {
            return level.getFileName().compareTo(another.level.getFileName());
        }
        return steps - another.steps;
    }
}
