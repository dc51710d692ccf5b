package s7;

import com.google.zxing.pdf417.encoder.Dimensions;

/**
 * Alias of zxing's {@code com.google.zxing.pdf417.encoder.Dimensions} under its minified name:
 * a = getMaxCols, b = getMaxRows, c = getMinCols, d = getMinRows; hands on to it.
 */
public final class d_2 {
    private final Dimensions dimensions;

    public d_2(int minCols, int maxCols, int minRows, int maxRows) {
        dimensions = new Dimensions(minCols, maxCols, minRows, maxRows);
    }

    public int a() {
        return dimensions.getMaxCols();
    }

    public int b() {
        return dimensions.getMaxRows();
    }

    public int c() {
        return dimensions.getMinCols();
    }

    public int d() {
        return dimensions.getMinRows();
    }
}
