package s7;

import com.google.zxing.pdf417.encoder.BarcodeMatrix;

/** Alias of zxing's {@code com.google.zxing.pdf417.encoder.BarcodeMatrix} under its minified name: b = getScaledMatrix; hands on to it. */
public final class a_2 {
    private final BarcodeMatrix matrix;

    a_2(BarcodeMatrix matrix) {
        this.matrix = matrix;
    }

    public byte[][] b(int xScale, int yScale) {
        return matrix.getScaledMatrix(xScale, yScale);
    }
}
