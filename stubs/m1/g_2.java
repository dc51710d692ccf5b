package m1;

import android.graphics.Picture;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.InputStream;

/** Alias of AndroidSVG's {@code SVG} (minified m1.g_2): h=getFromInputStream, k=renderToPicture. */
public class g_2 {
    private final SVG svg;

    private g_2(SVG svg) {
        this.svg = svg;
    }

    public static g_2 h(InputStream is) throws j_2 {
        try {
            return new g_2(SVG.getFromInputStream(is));
        } catch (SVGParseException e) {
            throw new j_2(e);
        }
    }

    public Picture k() {
        return svg.renderToPicture();
    }
}
