/*
 * Checks the win dialog with a small synthetic level. A 20x20 bitmap, red on the left half and
 * blue on the right, is the finished picture and fills the colour grid, with a blank outline.
 * After five seconds of looper time the static image is hidden and the replay view, once drawn,
 * ends on both colours. Setting the level on the replay again draws white at both sample points.
 * Native graphics mode makes drawn pixels real, so they can be read back.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.jalsario.premium.coloring.book.AppTestRunner;
import com.jalsario.premium.coloring.book.game.ColoringProcessView;
import com.jalsario.premium.coloring.book.model.Level;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.lang.reflect.Field;
import java.util.Map;

import androidx.core.content.FileProvider;

import coloring.ColoringProcessResult;
import coloring.ColoringSource;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WinDialogTest {

    /**
     * FileProvider keeps the roots it read in a static cache, across tests; each test has a new
     * files folder.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Reads the private static field by reflection, as FileProvider offers no public way to
        // clear it; a null target in get reads a static field.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
    private static final int RED = 0xFFE02020;
    private static final int BLUE = 0xFF2040E0;

    @Test
    public void showsTheFinishedPictureThenReplaysTheColouringFromTheBareOutline() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 20x20: red left half, blue right half, both filled.
        int[] map = new int[400];
        for (int i = 0; i < map.length; i++) {
            // i % 20 is the column: columns 0 to 9 get red, 10 to 19 blue; for example i = 25 is
            // row 1, column 5, so red.
            map[i] = i % 20 < 10 ? RED : BLUE;
        }
        Bitmap colored = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        colored.setPixels(map, 0, 20, 0, 0, 20, 20);
        ColoringSource source = new ColoringSource(colored, null, null);
        int[] grid = source.getColorGrid();
        // Writes the map into the array getColorGrid returns before that array is passed on as the
        // result's grid.
        System.arraycopy(map, 0, grid, 0, map.length);
        Level level = new Level("stories/win_test");
        Bitmap outline = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        ColoringProcessResult result = new ColoringProcessResult(colored, outline, source.getAreas(), source.getAreaIds(), grid, null);

        WinDialog dialog = new WinDialog(activity, level, colored, result, 5, 15);
        dialog.show();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        // After the buttons pop in, the picture gives way to the replay, which ends on the
        // finished picture.
        ColoringProcessView replay = dialog.findViewById(com.coloring.book.stories.R.id.processColoringView);
        assertEquals(View.VISIBLE, replay.getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(com.coloring.book.stories.R.id.image).getVisibility());
        Bitmap done = draw(replay);
        // Samples the middle of each half: x at one quarter and three quarters of the width, y at
        // half the height.
        assertEquals(RED, done.getPixel(done.getWidth() / 4, done.getHeight() / 2));
        assertEquals(BLUE, done.getPixel(done.getWidth() * 3 / 4, done.getHeight() / 2));

        // Replayed again: it starts from the bare outline.
        replay.setLevel(level, result);
        Bitmap start = draw(replay);
        assertEquals(Color.WHITE, start.getPixel(start.getWidth() / 4, start.getHeight() / 2));
        assertEquals(Color.WHITE, start.getPixel(start.getWidth() * 3 / 4, start.getHeight() / 2));
        assertTrue(dialog.isShowing());
    }

    private static Bitmap draw(View view) {
        // Renders the view into an off-screen bitmap of its laid-out size; the view must already
        // be laid out, since a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
