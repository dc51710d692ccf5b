package j7;

import com.google.zxing.EncodeHintType;

/** Alias of zxing's {@code com.google.zxing.EncodeHintType} under its minified name: the hints PDF417Writer reads. */
public final class c_2 {
    public static final EncodeHintType ERROR_CORRECTION = EncodeHintType.ERROR_CORRECTION;
    public static final EncodeHintType CHARACTER_SET = EncodeHintType.CHARACTER_SET;
    public static final EncodeHintType MARGIN = EncodeHintType.MARGIN;
    public static final EncodeHintType PDF417_COMPACT = EncodeHintType.PDF417_COMPACT;
    public static final EncodeHintType PDF417_COMPACTION = EncodeHintType.PDF417_COMPACTION;
    public static final EncodeHintType PDF417_DIMENSIONS = EncodeHintType.PDF417_DIMENSIONS;

    private c_2() {
    }
}
