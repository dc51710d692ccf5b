/*
 * Wraps a single float value, set once and read back through getValue.
 */
package app.holders;

public class FloatWrapper {
    private float value;

    public FloatWrapper(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
