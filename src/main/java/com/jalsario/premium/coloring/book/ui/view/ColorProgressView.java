/*
 * Draws a round progress indicator in a chosen colour that fills from the bottom up as value
 * approaches max. A full-colour circle is rendered once into an offscreen bitmap sized to the
 * view. That bitmap is rebuilt when the size changes or setColor clears it. onDraw copies only its
 * lower part over a whitened circle.
 */
package com.jalsario.premium.coloring.book.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ColorProgressView extends View {

    private Paint paint;
    private Canvas cacheCanvas;
    private Bitmap cacheBitmap;
    private RectF destRect;
    private Rect srcRect;

    private int value;
    private int max;

    public ColorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        init();
    }

    private void init() {
        paint.setAntiAlias(false);
        destRect = new RectF();
        srcRect = new Rect();
    }

    public void setProgress(int value, int max) {
        this.value = value;
        this.max = max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        if (width <= 0 || height <= 0) {
            return;
        }

        // The cache is drawn with the current paint colour, so setColor has to drop it for a new
        // colour to show.
        if (cacheBitmap == null || cacheBitmap.getWidth() != width || cacheBitmap.getHeight() != height) {
            cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
            float cx = cacheBitmap.getWidth() / 2.0f;
            float cy = cacheBitmap.getHeight() / 2.0f;
            float radius = Math.min(cx, cy);
            cacheCanvas.drawCircle(cx, cy, radius, paint);
        }

        float cx = cacheBitmap.getWidth() / 2.0f;
        float cy = cacheBitmap.getHeight() / 2.0f;
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, paint);

        int color = paint.getColor();
        paint.setColor(Color.WHITE);
        // Alpha 192 of 255 lays a mostly opaque white over the coloured circle to give the
        // unfilled look. The saved colour is restored because the cache and the next frame use the
        // same paint.
        paint.setAlpha(192);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(color);

        // Fraction still unfilled; for example, value 30 of max 120 in a 200 px tall view gives
        // 0.75, so rows 150 to 200 of the coloured circle are copied.
        float koef = (float) (max - value) / max;
        srcRect.set(0, (int) (koef * height), width, height);
        destRect.set(0, koef * height, width, height);
        canvas.drawBitmap(cacheBitmap, srcRect, destRect, null);
    }

    public void setColor(int color) {
        cacheBitmap = null;
        cacheCanvas = null;
        paint.setColor(color);
        invalidate();
    }
}
