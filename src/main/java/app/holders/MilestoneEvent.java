package app.holders;

/**
 * Posted for every third finished colour; carries the colour and the tap position in view
 * coordinates.
 */
public class MilestoneEvent {
    private final int color;
    private final float x;
    private final float y;

    public MilestoneEvent(int color, float x, float y) {
        this.color = color;
        this.x = x;
        this.y = y;
    }

    public int getColor() {
        return color;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
