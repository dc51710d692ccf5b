/*
 * Immutable bundle of daily bonus counts for gems, energy, hints, buckets and brushes.
 */
package com.jalsario.premium.coloring.book.model;

import java.util.Objects;

public class DailyBonusItem {

    private final int gems;
    private final int energy;
    private final int hints;
    private final int buckets;
    private final int brushes;

    public DailyBonusItem(int gems, int energy, int hints, int buckets, int brushes) {
        this.gems = gems;
        this.energy = energy;
        this.hints = hints;
        this.buckets = buckets;
        this.brushes = brushes;
    }

    public int getBrushes() {
        return brushes;
    }

    public int getBuckets() {
        return buckets;
    }

    public int getEnergy() {
        return energy;
    }

    public int getHints() {
        return hints;
    }

    /**
     * Equality compares all five counts, including gems, which has no getter. Two items that
     * differ only in gems are therefore not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DailyBonusItem that = (DailyBonusItem) o;
        return gems == that.gems &&
                energy == that.energy &&
                hints == that.hints &&
                buckets == that.buckets &&
                brushes == that.brushes;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal items always produce equal
        // hashes.
        return Objects.hash(gems, energy, hints, buckets, brushes);
    }
}
