/*
 * Holds a single immutable int value set at construction.
 */
package app.holders;

public class IntHolder {
    private final int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
