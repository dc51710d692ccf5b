package particles;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Replacement for the particle library's particle: its own copy of the image (so it can be
 * tinted alone), position in px, velocity in px/ms, acceleration in px/ms^2, rotation in degrees
 * and degrees per second, scale, alpha (0-255) and its age and time to live in ms.
 */
public class ParticleView {
    public final Drawable image;
    float x;
    float y;
    float speedX;
    float speedY;
    float accelerationX;
    float accelerationY;
    float rotation;
    float rotationSpeed;
    public float scale = 1f;
    int maxAlpha = 255;
    long age;
    long timeToLive;

    ParticleView(Drawable image) {
        this.image = image;
    }

    void draw(Canvas canvas, int alpha) {
        int w = image.getIntrinsicWidth() > 0 ? image.getIntrinsicWidth() : 1;
        int h = image.getIntrinsicHeight() > 0 ? image.getIntrinsicHeight() : 1;
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate(rotation);
        canvas.scale(scale, scale);
        image.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
        image.setAlpha(alpha);
        image.draw(canvas);
        canvas.restore();
    }
}
