package m1;

import com.caverock.androidsvg.SVGParseException;

/** Alias of AndroidSVG's {@code SVGParseException} (minified m1.j_2). */
public class j_2 extends Exception {
    public j_2(SVGParseException cause) {
        super(cause.getMessage(), cause);
    }
}
