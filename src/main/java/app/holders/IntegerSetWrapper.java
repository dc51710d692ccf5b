/*
 * Holds an Integer set by reference; getIds returns that same set, not a copy.
 */
package app.holders;

import java.util.Set;

public class IntegerSetWrapper {
    private final Set<Integer> ids;

    public IntegerSetWrapper(Set<Integer> ids) {
        this.ids = ids;
    }

    public Set<Integer> getIds() {
        return ids;
    }
}
