package s7;

import com.google.zxing.pdf417.encoder.Compaction;

/** Alias of zxing's {@code com.google.zxing.pdf417.encoder.Compaction} under its minified name; hands on to it. */
public final class c_2 {
    private c_2() {
    }

    public static Compaction valueOf(String name) {
        return Compaction.valueOf(name);
    }
}
