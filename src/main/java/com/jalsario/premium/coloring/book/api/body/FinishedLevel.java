/*
 * Holds one finished level as a file name paired with a long time value. Equality and hashing both
 * use exactly those two fields, so two instances with the same pair collapse into one entry of a
 * hash set or map.
 */
package com.jalsario.premium.coloring.book.api.body;

import java.util.Objects;

public class FinishedLevel {

    private String fileName;
    private long time;

    /**
     * The no-argument constructor leaves fileName null and time zero.
     */
    public FinishedLevel() {
    }

    public FinishedLevel(String fileName, long time) {
        this.fileName = fileName;
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes rather than using instanceof means a subclass instance never
        // equals a FinishedLevel.
        if (o == null || getClass() != o.getClass()) return false;
        FinishedLevel that = (FinishedLevel) o;
        return time == that.time &&
                Objects.equals(fileName, that.fileName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fileName, time);
    }
}
