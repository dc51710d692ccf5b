package emitter;

import com.github.jinatonic.confetti.ConfettiSource;

/** Alias of confetti's {@code ConfettiSource}: the line or point (x0, y0)-(x1, y1) pieces start from. */
public class Bounds extends ConfettiSource {
    public Bounds(int x0, int y0, int x1, int y1) {
        super(x0, y0, x1, y1);
    }
}
