/*
 * Holds one float set at construction and returned by getValue.
 */
package app.holders;

public class FloatValueWrapper {
    private float value;

    public FloatValueWrapper(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
