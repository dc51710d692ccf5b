/*
 * Encodes text as a PDF417 barcode with the ZXing encoder and returns it as a BitMatrix sized to
 * fit the requested width and height. encode reads hints into the encoder and into the margin and
 * error correction level; encodeScaled then builds the module matrix, turns it when its
 * orientation differs from the target, picks the largest whole scale that fits, and copies the
 * result into a BitMatrix surrounded by the margin.
 */
package barcode.pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * This object renders a PDF417 code as a {@link BitMatrix}.
 */
public final class PDF417Writer implements Writer {

    /**
     * default white space (margin) around the code
     */
    private static final int WHITE_SPACE = 30;

    /**
     * Requires at least one row, and every row at least as long as the first. Only cells equal to
     * 1 become set bits. Rows are written bottom-up starting margin+1 rows below output.getHeight(), so
     * the first input row ends up lowest.
     */
    private static BitMatrix toBitMatrix(byte[][] input, int margin) {
        int width = input[0].length;
        int height = input.length;
        // Example: 3 rows of 5 with margin 1 give a 7 by 5 matrix, and rows 0, 1 and 2 land at y
        // 3, 2 and 1.
        BitMatrix output = new BitMatrix(width + 2 * margin, height + 2 * margin);

        output.clear();
        for (int ly = 0, y = output.getHeight() - margin - 1; ly < height; ly++, y--) {
            byte[] row = input[ly];
            for (int lx = 0; lx < width; lx++) {
                if (row[lx] == 1) {
                    output.set(lx + margin, y);
                }
            }
        }
        return output;
    }

    private static BitMatrix encodeScaled(
            PDF417 encoder,
            String contents,
            int errorCorrectionLevel,
            int width,
            int height,
            int margin) throws WriterException {
        encoder.generateBarcodeLogic(contents, errorCorrectionLevel);
        // Scale 1 across and 4 down, so each row is 4 pixels tall at this base size.
        byte[][] originalScale = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);
        boolean rotated = false;
        // Rotates when the target is taller than wide but the matrix is not, or the reverse.
        // Example: a matrix 60 wide and 40 tall with a 100 by 200 target gives true XOR false, so
        // it turns to 40 wide and 60 tall.
        if ((height > width) ^ (originalScale[0].length < originalScale.length)) {
            originalScale = rotate90(originalScale);
            rotated = true;
        }
        int scaleX = width / originalScale[0].length;
        int scaleY = height / originalScale.length;
        // Example: a 40 by 60 matrix in a 100 by 200 target gives scaleX 2 and scaleY 3, so scale
        // 2.
        int scale = Math.min(scaleX, scaleY);

        // At scale 0 or 1 the base matrix is used, so a target smaller than the barcode yields
        // output larger than requested.
        if (scale > 1) {
            // Rebuilt from the encoder at the new scale, keeping the 1 to 4 ratio, then turned the
            // same way as the base.
            byte[][] scaledMatrix = encoder.getBarcodeMatrix().getScaledMatrix(scale, scale * 4);
            if (rotated) {
                scaledMatrix = rotate90(scaledMatrix);
            }
            return toBitMatrix(scaledMatrix, margin);
        }
        return toBitMatrix(originalScale, margin);
    }

    private static byte[][] rotate90(byte[][] input) {
        // Turns clockwise: input row ii becomes output column rows-1-ii. Example: rows [a b c] and
        // [d e f] become [d a], [e b] and [f c].
        byte[][] output = new byte[input[0].length][input.length];
        for (int ii = 0; ii < input.length; ii++) {
            int inverseii = input.length - ii - 1;
            for (int jj = 0; jj < input[0].length; jj++) {
                output[jj][inverseii] = input[ii][jj];
            }
        }
        return output;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        // With no hints, margin 30 and error correction level 2 apply.
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format,
                             int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {

        if (format != BarcodeFormat.PDF_417) {
            throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
        }

        PDF417 encoder = new PDF417();
        int margin = WHITE_SPACE;
        int errorCorrectionLevel = 2;

        // Hint values are read through toString, so strings and boxed values both work. A
        // non-numeric MARGIN or ERROR_CORRECTION throws NumberFormatException. PDF417_DIMENSIONS
        // is cast directly and must be a Dimensions.
        if (hints != null) {
            if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
                // Boolean.valueOf gives true only for the text true, ignoring case; any other
                // value means false.
                encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
                // The text must match a Compaction constant name exactly, otherwise valueOf throws
                // IllegalArgumentException.
                encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
                Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
                encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(),
                        dimensions.getMaxRows(), dimensions.getMinRows());
            }
            if (hints.containsKey(EncodeHintType.MARGIN)) {
                margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                // An unknown charset name makes Charset.forName throw.
                encoder.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
            }
        }
        return encodeScaled(encoder, contents, errorCorrectionLevel, width, height, margin);
    }
}
