package i9;

import jp.wasabeef.picasso.transformations.ColorFilterTransformation;

/** Alias of picasso-transformations' {@code ColorFilterTransformation} (minified i9.b_2). */
public class b_2 extends ColorFilterTransformation {
    public b_2(int color) {
        super(color);
    }
}
