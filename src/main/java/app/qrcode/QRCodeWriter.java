/*
 * Encodes a non-empty string as a QR code and scales it into a BitMatrix at least as large as the
 * requested size. encode checks the arguments and takes the error correction level and quiet zone
 * width from optional hints, defaulting to level L and 4 modules. ZXing's Encoder then builds the
 * module grid, and renderBitMatrix enlarges each dark module into a square block centred in the
 * output.
 */
package app.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.Map;

public final class QRCodeWriter implements Writer {
    /**
     * The output is never smaller than the code plus its quiet zone on both sides, and the scale
     * is the largest whole number of pixels per module that fits both directions.
     */
    private static BitMatrix renderBitMatrix(QRCode code, int width, int height, int quietZone) {
        ByteMatrix input = code.getMatrix();
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        int quietZoneTotal = quietZone << 1;
        int qrWidth = inputWidth + quietZoneTotal;
        int qrHeight = quietZoneTotal + inputHeight;
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);
        // Example: a 21-module code with quiet zone 4 gives qrWidth 29; a 100x100 request yields
        // multiple 100/29 = 3 and leftPadding (100 - 63)/2 = 18.
        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
        // Padding centres only the code itself, so the quiet zone comes from the leftover space,
        // which is at least quietZone*multiple pixels on each side.
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;
        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        int inputY = 0;
        int outputY = topPadding;
        while (inputY < inputHeight) {
            int outputX = leftPadding;
            int inputX = 0;
            while (inputX < inputWidth) {
                // A module value of 1 marks a dark module, and each one fills a
                // multiple-by-multiple square at the matching output position.
                if (input.get(inputX, inputY) == 1) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
                inputX++;
                outputX += multiple;
            }
            inputY++;
            outputY += multiple;
        }
        return output;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got ".concat(String.valueOf(format)));
        }
        // Zero is accepted: the later Math.max calls raise such sizes to the minimal code size,
        // for example 29x29 with multiple 1.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + "x" + height);
        }
        ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
        int quietZone = 4;
        if (hints != null) {
            EncodeHintType errorCorrectionHint = EncodeHintType.ERROR_CORRECTION;
            if (hints.containsKey(errorCorrectionHint)) {
                // The hint value's string form must match an ErrorCorrectionLevel name such as
                // "H"; otherwise valueOf throws IllegalArgumentException.
                errorCorrectionLevel = ErrorCorrectionLevel.valueOf(hints.get(errorCorrectionHint).toString());
            }
            EncodeHintType marginHint = EncodeHintType.MARGIN;
            if (hints.containsKey(marginHint)) {
                // A non-numeric margin hint makes parseInt throw NumberFormatException.
                quietZone = Integer.parseInt(hints.get(marginHint).toString());
            }
        }
        return renderBitMatrix(Encoder.encode(contents, errorCorrectionLevel, hints), width, height, quietZone);
    }
}
