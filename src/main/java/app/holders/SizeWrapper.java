/*
 * Holds one int size set by the constructor and returned by getSize.
 */
package app.holders;

public class SizeWrapper {
    private int size;

    public SizeWrapper(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
