/*
 * Holds a single immutable boolean flag set by the constructor.
 */
package app.holders;

public class BooleanHolder {
    private final boolean flag;

    public BooleanHolder(boolean flag) {
        this.flag = flag;
    }
}
