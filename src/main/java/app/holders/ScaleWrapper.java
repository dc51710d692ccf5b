/*
 * Holds one float scale set at construction and returned by getScale.
 */
package app.holders;

public class ScaleWrapper {
    private float scale;

    public ScaleWrapper(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }
}
