/*
 * Pairs a Bitmap with a Level, both fixed at construction; only the bitmap has a getter.
 */
package app.holders;

import android.graphics.Bitmap;

import com.jalsario.premium.coloring.book.model.Level;

public class BitmapLevelPair {
    private Bitmap bitmap;
    private Level level;

    public BitmapLevelPair(Bitmap bitmap, Level level) {
        this.bitmap = bitmap;
        this.level = level;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
