/*
 * Checks that LevelPreviewTask, run as a thread on an outline picture and a colored picture,
 * reports through its callback either one load or one failure. The png helper writes solid-colour
 * files into the app's files dir. The run helper builds the task with a callback that records each
 * outcome, starts it, waits up to ten seconds and checks the thread has ended. Two 16x16 pictures
 * must give exactly "loaded". A 16x16 outline with a 32x32 colored picture must give "failed", and
 * both files must then be gone.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Picture;

import com.jalsario.premium.coloring.book.AppTestRunner;
import com.jalsario.premium.coloring.book.model.Level;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import coloring.ColoringSource;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelPreviewTaskTest {

    /**
     * Fills a width by height ARGB_8888 bitmap with one colour and saves it as PNG, so the decoded
     * size is exactly the size asked for. The file is returned so the caller can later check that
     * it was deleted.
     */
    private static File png(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static List<String> run(File outline, File colored) throws Exception {
        List<String> outcome = new ArrayList<>();
        LevelPreviewTask task = new LevelPreviewTask(new Level("stories/preview_test"), outline, colored, null, null,
                new LevelPreviewTask.PreviewCallback() {
                    @Override
                    public void onLoaded(Bitmap outlineBitmap, Picture svg, ColoringSource source) {
                        // This runs on the task's thread, where a failed assertion does not fail
                        // the test by itself; "loaded" is then never added, and the list check in
                        // the test catches it.
                        assertNotNull(source.getAreas());
                        outcome.add("loaded");
                    }

                    @Override
                    public void onProgress(Float progress) {
                    }

                    @Override
                    public void onFailed() {
                        outcome.add("failed");
                    }
                });
        task.start();
        // A timed join returns quietly on timeout. The isAlive check below is what tells a hung
        // task from a finished one. A join that sees the thread end also makes the callback's list
        // writes visible here.
        task.join(10000);
        assertFalse(task.isAlive());
        return outcome;
    }

    @Test
    public void aLoadedLevelIsReportedOnceAndPicturesOfDifferentSizesFailAndAreDeleted() throws Exception {
        // A fully transparent outline (colour 0) paired with an opaque colored picture of the same
        // 16x16 size.
        List<String> loaded = run(png("a.webp", 16, 16, 0), png("a.colored.webp", 16, 16, 0xFF3366CC));
        assertEquals(List.of("loaded"), loaded);

        File outline = png("b.webp", 16, 16, 0);
        File colored = png("b.colored.webp", 32, 32, 0xFF3366CC);
        assertEquals(List.of("failed"), run(outline, colored));
        // On a size mismatch the task removes both input files, not just one.
        assertFalse(outline.exists());
        assertFalse(colored.exists());
    }
}
