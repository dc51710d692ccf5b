/*
 * Holds one int position set by the constructor and returned by getPosition.
 */
package app.holders;

public class PositionWrapper {
    private int position;

    public PositionWrapper(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
