/*
 * Draws one bitmap as a confetti particle by adding a move, a scale and a spin about the bitmap's
 * center to the matrix the confetti library passes in, and reports the unscaled bitmap size as its
 * extent.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.github.jinatonic.confetti.confetto.Confetto;

public class BitmapSticker extends Confetto {

    private final Bitmap bitmap;
    private final float scale;
    private final float rotation;
    private final float pivotX;
    private final float pivotY;

    public BitmapSticker(Bitmap bitmap, float scale, float rotation) {
        this.bitmap = bitmap;
        this.scale = scale;
        this.rotation = rotation;
        // The pivot is the bitmap's center in its own unscaled pixels, because the rotation is
        // applied before the scale.
        pivotX = (float)bitmap.getWidth() / 2.0f;
        pivotY = (float)bitmap.getHeight() / 2.0f;
    }

    @Override
    protected void drawInternal(Canvas canvas, Matrix matrix, Paint paint, float textLeft, float lineTop, float lineBottom, float lineBaseline) {
        matrix.preTranslate(textLeft, lineTop);
        matrix.preScale(scale, scale);
        // The third float argument is added to the fixed rotation as degrees, so 90 plus 30 gives
        // 120; because each step is pre-concatenated, the bitmap is spun first, then scaled, then
        // moved.
        matrix.preRotate(lineBottom + rotation, pivotX, pivotY);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }
}
