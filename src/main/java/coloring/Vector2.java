package coloring;

/**
 * A pair of floats: a size or a position on screen or in the grid.
 */
public class Vector2 {
    public float x;
    public float y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
