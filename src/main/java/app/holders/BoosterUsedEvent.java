package app.holders;

/**
 * Posted when the bomb was dropped; carries the tap position in view coordinates.
 */
public class BoosterUsedEvent {
    private final float x;
    private final float y;

    public BoosterUsedEvent(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
