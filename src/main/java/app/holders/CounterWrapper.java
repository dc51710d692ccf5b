/*
 * Holds one immutable int count, returned unchanged by getCount.
 */
package app.holders;

public class CounterWrapper {
    private final int count;

    public CounterWrapper(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
