package m7;

import com.google.zxing.common.BitMatrix;

/** Alias of zxing's {@code com.google.zxing.common.BitMatrix} under its minified name: d = clear, j = getHeight, l = set; hands on to it. */
public final class b_2 {
    public final BitMatrix matrix;

    public b_2(int width, int height) {
        matrix = new BitMatrix(width, height);
    }

    public void d() {
        matrix.clear();
    }

    public int j() {
        return matrix.getHeight();
    }

    public void l(int x, int y) {
        matrix.set(x, y);
    }
}
