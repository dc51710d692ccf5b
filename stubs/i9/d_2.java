package i9;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * Alias of picasso-transformations' {@code RoundedCornersTransformation} (minified i9.d_2);
 * b_2 is its CornerType.
 */
public class d_2 extends RoundedCornersTransformation {
    public d_2(int radius, int margin, b_2 cornerType) {
        super(radius, margin, RoundedCornersTransformation.CornerType.valueOf(cornerType.name()));
    }

    public enum b_2 {
        TOP
    }
}
