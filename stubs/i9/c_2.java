package i9;

import jp.wasabeef.picasso.transformations.GrayscaleTransformation;

/** Alias of picasso-transformations' {@code GrayscaleTransformation} (minified i9.c_2). */
public class c_2 extends GrayscaleTransformation {
}
