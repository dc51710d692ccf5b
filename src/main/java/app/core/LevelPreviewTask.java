/*
 * Background thread that loads one coloring level's images and reports progress, a result or a
 * failure through PreviewCallback. run decodes the outline and colored bitmaps, an overlay only
 * for exclusive levels, and an optional SVG picture. It then requires every decoded bitmap to be
 * square and of one size. On success it passes the outline, the picture and a ColoringSource over
 * the colored and overlay bitmaps to onLoaded. After each final report it clears callback.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Picture;

import coloring.ColoringSource;

import com.jalsario.premium.coloring.book.model.Level;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

public class LevelPreviewTask extends Thread {
    private Level level;
    private File outlineFile;
    private File coloredFile;
    private File overlayFile;
    private File svgFile;

    private PreviewCallback callback;

    public LevelPreviewTask(Level level, File outlineFile, File coloredFile, File overlayFile, File svgFile, PreviewCallback callback) {
        this.level = level;
        this.outlineFile = outlineFile;
        this.coloredFile = coloredFile;
        this.overlayFile = overlayFile;
        this.svgFile = svgFile;

        this.callback = callback;
    }

    // Maps the coloring source's progress onto the part of the bar after the first 10%.
    private void reportProgress(double progress) {
        // For example, a source progress of 0.5 is shown as 0.55, and 1.0 stays 1.0.
        callback.onProgress((float) (progress * 0.9f) + 0.1f);
    }

    /**
     * Returns null when the file opens but cannot be decoded as a bitmap. A missing file instead
     * throws an IOException, which run turns into onFailed.
     */
    private static Bitmap decodeFile(File file) throws IOException {
        try (FileInputStream fis = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(fis);
        }
    }

    @Override
    public void run() {
        super.run();

        try {
            Set<Integer> dimensions = new HashSet<>();

            callback.onProgress(0.0f);

            Bitmap outlineBitmap = decodeFile(outlineFile);
            callback.onProgress(0.05f);
            Bitmap coloredBitmap = decodeFile(coloredFile);
            Bitmap overlayBitmap = null;

            // An exclusive level whose overlay cannot be decoded fails here, before the size check
            // and without deleting any files.
            if (level.isExclusive()) {
                overlayBitmap = decodeFile(overlayFile);
                if (overlayBitmap == null) {
                    callback.onFailed();
                    callback = null;
                    return;
                }
                dimensions.add(overlayBitmap.getWidth());
                dimensions.add(overlayBitmap.getHeight());
                callback.onProgress(0.075f);
            }

            Picture svgPicture = null;
            if (svgFile != null) {
                // The SVG is optional. Parse errors, index errors and I/O errors all leave
                // svgPicture null, and loading carries on.
                try {
                    try (FileInputStream fis = new FileInputStream(svgFile)) {
                        try {
                            svgPicture = SVG.getFromInputStream(fis).renderToPicture();
                        } catch (SVGParseException | ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException ignored) {
                }
            }

            callback.onProgress(0.1f);

            if (outlineBitmap == null || coloredBitmap == null) {
                callback.onFailed();
                callback = null;
                return;
            }

            dimensions.add(outlineBitmap.getWidth());
            dimensions.add(outlineBitmap.getHeight());

            dimensions.add(coloredBitmap.getWidth());
            dimensions.add(coloredBitmap.getHeight());

            // The set keeps each distinct width and height, so size 1 means every bitmap is square
            // and the same size. A 512 by 512 outline with a 512 by 256 colored image gives {512,
            // 256} and fails.
            if (dimensions.size() != 1) {
                // The mismatched files are deleted so that the next load of this level cannot read
                // them again.
                if (outlineFile != null) {
                    outlineFile.delete();
                }

                if (coloredFile != null) {
                    coloredFile.delete();
                }

                if (overlayFile != null) {
                    overlayFile.delete();
                }

                callback.onFailed();
                callback = null;
                return;
            }

            callback.onLoaded(outlineBitmap, svgPicture, new ColoringSource(coloredBitmap, overlayBitmap, this::reportProgress));
            callback = null;
            return;
        } catch (IOException e) {
            // ignore
        } catch (OutOfMemoryError e) {
            // Running out of memory switches on the low-resolution setting, logging the event only
            // the first time. The load still ends in onFailed below.
            if (!AppPreferences.isLowResVersion()) {
                Analytics.logEvent(Analytics.AnalyticsEvent.BecomeLowRes);
                AppPreferences.setLowResVersion();
            }
        }

        // Reached only after an IOException or OutOfMemoryError, because the other handled paths
        // return early.
        callback.onFailed();
        callback = null;
    }

    public interface PreviewCallback {
        void onLoaded(Bitmap outline, Picture svg, ColoringSource source);

        void onProgress(Float progress);

        void onFailed();
    }
}
