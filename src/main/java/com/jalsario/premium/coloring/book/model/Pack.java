/*
 * Groups a list of levels under a pack id, with preview, background and name resources, a price
 * and an unlock flag.
 */
package com.jalsario.premium.coloring.book.model;

import java.util.List;

public class Pack {

    private String id;
    private int previewResId;
    private int backgroundResId;
    private List<Level> levels;
    private int name;
    private int unlockPrice;
    private boolean isUnlocked;

    /**
     * Equality and hashCode use the id alone, so id must be non-null before a Pack is compared or
     * put into a set or map.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Pack pack = (Pack) o;

        return id.equals(pack.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
