package coloring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import com.jalsario.premium.coloring.book.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColoringSourceTest {
    private static final int RED = 0xFFE02020;
    private static final int BLUE = 0xFF2040E0;

    private static Bitmap bitmap(int size, int[] pixels) {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        b.setPixels(pixels, 0, size, 0, 0, size, size);
        return b;
    }

    /** 9x9: a blue bar in column 4 splits a red field into two red areas of 4x9. */
    private static int[] splitField() {
        int[] p = new int[81];
        for (int i = 0; i < 81; i++) {
            p[i] = i % 9 == 4 ? BLUE : RED;
        }
        return p;
    }

    @Test
    public void touchingCellsOfOneColourFormAnAreaAnchoredInItsMiddle() {
        List<Double> progress = new ArrayList<>();
        ColoringSource source = new ColoringSource(bitmap(9, splitField()), null, progress::add);

        List<ColorArea> areas = source.getAreas();
        assertEquals(3, areas.size());
        ColorArea left = areas.get(0);
        ColorArea bar = areas.get(1);
        ColorArea right = areas.get(2);
        assertEquals(RED, left.getColorId());
        assertEquals(BLUE, bar.getColorId());
        assertEquals(RED, right.getColorId());

        // Each cell carries the id of its area; the grid starts unpainted.
        assertEquals(0, source.getAreaIds()[9 * 4 + 1]);
        assertEquals(1, source.getAreaIds()[9 * 4 + 4]);
        assertEquals(2, source.getAreaIds()[9 * 4 + 7]);
        assertArrayEquals(new int[81], source.getColorGrid());
        assertNull(source.getInitialColors());

        // One run per row: row 2 of the right area is cells 5..8.
        assertEquals(9, right.getSpans().size());
        assertEquals(new Point(9 * 2 + 5, 9 * 2 + 8), right.getSpans().get(2));

        // The anchor is the cell farthest from the edge: the bar's middle, row 4.
        assertEquals(4, bar.getX());
        assertEquals(4, bar.getY());
        assertEquals(1f, bar.getSize(), 0.01f);
        assertEquals(4, left.getY());
        assertEquals(2f, left.getSize(), 0.01f);

        assertEquals(1.0, progress.get(progress.size() - 1), 0);
    }

    @Test
    public void transparentCellsAndSpecksAreNotPaintable() {
        int[] p = new int[100];
        for (int i = 0; i < 100; i++) {
            p[i] = i < 50 ? RED : Color.TRANSPARENT;
        }
        p[95] = BLUE; // one blue cell in the transparent half
        int[] texture = new int[100];
        for (int i = 0; i < 100; i++) {
            texture[i] = i == 3 ? Color.GRAY : 0xFF00A000 + i;
        }

        ColoringSource source = new ColoringSource(bitmap(10, p), bitmap(10, texture), null);

        assertEquals(1, source.getAreas().size());
        assertEquals(0, source.getAreaIds()[10]);
        assertEquals(ColoringSource.NO_AREA, source.getAreaIds()[60]);
        assertEquals(ColoringSource.SPECK, source.getAreaIds()[95]);
        assertEquals(0, source.getColorGrid()[10]);
        assertEquals(0, source.getColorGrid()[60]);
        // The speck starts painted with its texture cell.
        assertEquals(0xFF00A000 + 95, source.getColorGrid()[95]);
        // A texture cell that would read as selected takes the map's colour.
        assertEquals(0xFF00A000 + 10, source.getInitialColors()[10]);
        assertEquals(RED, source.getInitialColors()[3]);
    }
}
