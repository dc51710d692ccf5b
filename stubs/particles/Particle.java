package particles;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.github.jinatonic.confetti.confetto.Confetto;

/**
 * Alias of confetti's {@code Confetto} (one piece the confetti manager moves): draw is its
 * drawInternal(canvas, matrix, paint, x, y, rotation, percentAnimated).
 */
public abstract class Particle extends Confetto {
    protected abstract void draw(Canvas canvas, Matrix matrix, Paint paint, float x, float y, float rotation, float percentAnimated);

    @Override
    protected void drawInternal(Canvas canvas, Matrix matrix, Paint paint, float x, float y, float rotation, float percentAnimated) {
        draw(canvas, matrix, paint, x, y, rotation, percentAnimated);
    }
}
