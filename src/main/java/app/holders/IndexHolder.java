/*
 * Holds one immutable int index, set by the constructor.
 */
package app.holders;

public class IndexHolder {
    private final int index;

    public IndexHolder(int index) {
        this.index = index;
    }
}
