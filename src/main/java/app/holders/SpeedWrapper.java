/*
 * Holds one float speed set at construction and returned by getSpeed.
 */
package app.holders;

public class SpeedWrapper {
    private float speed;

    public SpeedWrapper(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }
}
