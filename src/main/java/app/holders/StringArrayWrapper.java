/*
 * Holds a String array by reference; getValues returns that same array, so element changes are
 * shared.
 */
package app.holders;

public class StringArrayWrapper {
    private final String[] values;

    public StringArrayWrapper(String[] values) {
        this.values = values;
    }

    public String[] getValues() {
        return values;
    }
}
