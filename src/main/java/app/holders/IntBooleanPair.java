/*
 * Bundles an immutable int count and a boolean flag, set together in the constructor and read
 * through getCount and isEnabled.
 */
package app.holders;

public class IntBooleanPair {
    private final int count;
    private final boolean enabled;

    public IntBooleanPair(int count, boolean enabled) {
        this.count = count;
        this.enabled = enabled;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
