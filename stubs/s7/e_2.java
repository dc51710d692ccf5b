package s7;

import com.google.zxing.WriterException;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.PDF417;

import java.nio.charset.Charset;

/**
 * Alias of zxing's {@code com.google.zxing.pdf417.encoder.PDF417} under its minified name:
 * e = generateBarcodeLogic, f = getBarcodeMatrix, h = setCompact, i = setCompaction,
 * j = setDimensions, k = setEncoding; hands on to it.
 */
public final class e_2 {
    private final PDF417 encoder = new PDF417();

    public void e(String msg, int errorCorrectionLevel) throws WriterException {
        encoder.generateBarcodeLogic(msg, errorCorrectionLevel);
    }

    public a_2 f() {
        return new a_2(encoder.getBarcodeMatrix());
    }

    public void h(boolean compact) {
        encoder.setCompact(compact);
    }

    public void i(Compaction compaction) {
        encoder.setCompaction(compaction);
    }

    public void j(int maxCols, int minCols, int maxRows, int minRows) {
        encoder.setDimensions(maxCols, minCols, maxRows, minRows);
    }

    public void k(Charset encoding) {
        encoder.setEncoding(encoding);
    }
}
