package app.resources;

import com.coloring.book.stories.R;

/**
 * The attribute sets that the app's text views pass to obtainStyledAttributes, each in the order
 * in which their code reads the values by index.
 */
public final class StyleableIds {

    /** OutlineTextView: 0 outline colour, 1 outline width. */
    public static final int[] OutlineTextView = {
            R.attr.outlineColor,
            R.attr.outlineWidth
    };

    /**
     * StrokedTextView: 0 and 1 the two colours of the fill gradient, 4 the stroke colour, 5 the
     * stroke width. The view reads nothing at 2 and 3, which name no attribute.
     */
    public static final int[] StrokedTextView = {
            R.attr.gradientStart,
            R.attr.gradientEnd,
            0,
            0,
            R.attr.strokeColor,
            R.attr.strokeWidth
    };

    private StyleableIds() {
    }
}
