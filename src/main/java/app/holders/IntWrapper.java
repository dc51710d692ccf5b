/*
 * Wraps one int set at construction and read back through getValue.
 */
package app.holders;

public class IntWrapper {
    private int value;

    public IntWrapper(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
