package coloring;

/**
 * Fitting the colouring grid into the screen.
 */
public class ViewportMath {

    /**
     * The largest scale at which the whole grid fits into the viewport.
     */
    public static float computeFitScale(Vector2 grid, Vector2 viewport) {
        return Math.min(viewport.x / grid.x, viewport.y / grid.y);
    }

    /**
     * Writes into outOffset the offset that centres a rectangle of scaledSize in the window.
     */
    public static void computeOffset(Vector2 scaledSize, Vector2 window, Vector2 outOffset) {
        outOffset.x = (window.x - scaledSize.x) / 2f;
        outOffset.y = (window.y - scaledSize.y) / 2f;
    }
}
