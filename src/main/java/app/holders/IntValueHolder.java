/*
 * Holds one immutable int, set by the constructor and returned by getValue.
 */
package app.holders;

public class IntValueHolder {
    private final int value;

    public IntValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
