/*
 * Drives GameView directly on a synthetic 40x40 picture and checks the palette order, selection
 * marks, tap fills, the hint and bucket, the brush stroke, a booster tap and panning. openLevel
 * builds the colour map and an empty outline, attaches a new view to a Robolectric activity and
 * loads the level; a second openLevel in the same test replays the steps the first one saved under
 * the same level name. Touches are sent as raw MotionEvents at the screen points screenOf
 * computes, and results are read from the colour grid array of the coloring result. Between setUp
 * and tearDown the test instance is registered on the default EventBus, and it collects every
 * event GameView posts, in arrival order, into posted.
 */
package com.jalsario.premium.coloring.book.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.jalsario.premium.coloring.book.AppTestRunner;
import com.jalsario.premium.coloring.book.model.DataManager;
import com.jalsario.premium.coloring.book.model.Level;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.AppPreferences;
import app.holders.BoosterUsedEvent;
import app.holders.IntValueHolder;
import app.holders.SizeWrapper;
import coloring.ColorInfo;
import coloring.ColoringSource;

/**
 * The colouring rules through GameView, on a 40x40 picture: red columns 0..12, blue 13..26, red
 * 27..39 (three areas, two colours).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameViewTest {
    private static final int RED = 0xFFE02020;
    private static final int BLUE = 0xFF2040E0;
    /**
     * Width and height of the picture in cells, used both for the fit scale in screenOf and in
     * every grid index, row * SIZE + column.
     */
    private static final int SIZE = 40;

    /**
     * Events received from the bus, in posting order; the tests read the first or the last entry,
     * so that order matters.
     */
    private final List<Object> posted = new ArrayList<>();
    /**
     * Every openLevel call uses this one level name, so steps saved by the first view are found by
     * a second one.
     */
    private final Level level = new Level("stories/test_level");
    private Activity activity;

    @Subscribe
    public void on(IntValueHolder e) {
        posted.add(e);
    }

    @Subscribe
    public void on(SizeWrapper e) {
        posted.add(e);
    }

    @Subscribe
    public void on(BoosterUsedEvent e) {
        posted.add(e);
    }

    @Before
    public void setUp() {
        // A created and resumed activity supplies the context and the display metrics that
        // screenOf relies on.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The default bus is static, so unregistering in tearDown keeps this instance from
        // receiving events from later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private GameView openLevel() {
        // Row-major colour map: index i is column i % SIZE and row i / SIZE. For example, i = 45
        // is column 5, so it is red; columns 13..26 form one blue band that splits red into two
        // separate areas.
        int[] map = new int[SIZE * SIZE];
        for (int i = 0; i < map.length; i++) {
            int x = i % SIZE;
            map[i] = x <= 12 || x >= 27 ? RED : BLUE;
        }
        Bitmap colored = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        colored.setPixels(map, 0, SIZE, 0, 0, SIZE, SIZE);
        // The outline is fully transparent and draws no borders, so the areas come from the colour
        // map alone.
        Bitmap outline = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        GameView gameView = new GameView(activity, null);
        activity.setContentView(gameView);
        gameView.setLevel(level, outline, null, new ColoringSource(colored, null, null), 64);
        return gameView;
    }

    private int[] grid(GameView gameView) {
        // The tests keep this array and see later fills in it without fetching it again.
        return gameView.getColoringProcessResult().getColorGrid();
    }

    /** Screen point of a grid cell, as GameView fits the grid into 90 % of the display. */
    private float[] screenOf(int x, int y) {
        DisplayMetrics m = activity.getResources().getDisplayMetrics();
        // The fit scale is the smaller of the two 90 % ratios, so the whole grid fits. On a
        // 320x470 display, min(288/40, 423/40) gives 7.2 px per cell.
        float scale = Math.min(m.widthPixels * 0.9f / SIZE, m.heightPixels * 0.9f / SIZE);
        // The scaled grid is centred: with that display, (320 - 40 * 7.2) / 2 = 16 px on each
        // side.
        float offsetX = (m.widthPixels - SIZE * scale) / 2;
        float offsetY = (m.heightPixels - SIZE * scale) / 2;
        // Aims at the middle of the cell, so column 5 lands at 16 + 5.5 * 7.2 = 55.6 px.
        return new float[]{offsetX + (x + 0.5f) * scale, offsetY + (y + 0.5f) * scale};
    }

    private void touch(GameView gameView, int action, int x, int y) {
        float[] p = screenOf(x, y);
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at the computed point, with the down time equal to the event time
        // and no meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, p[0], p[1], 0);
        // Calling onTouchEvent directly bypasses dispatchTouchEvent, so only GameView's own
        // handler sees the event.
        gameView.onTouchEvent(event);
        // MotionEvent.obtain takes an event from a pool, and recycle returns it once it has been
        // handled.
        event.recycle();
    }

    private static boolean selected(int cell) {
        // Open cells of the selected colour are marked with one of these two greys; unpainted
        // cells of other colours stay 0.
        return cell == Color.GRAY || cell == Color.LTGRAY;
    }

    @Test
    public void selectingAColourMarksItsAreasATapFillsOneAndReopeningRestoresIt() {
        GameView gameView = openLevel();
        List<ColorInfo> colors = gameView.getColors();
        // The palette has one entry per colour, not one per area: there are two colours, numbered
        // from 1, with blue ahead of red.
        assertEquals(2, colors.size());
        assertEquals(BLUE, colors.get(0).getColor());
        assertEquals(1, colors.get(0).getNumber());
        assertEquals(RED, colors.get(1).getColor());
        assertEquals(2, colors.get(1).getNumber());

        // Selecting red marks both red areas but leaves the blue band at 0.
        gameView.resetColor(RED);
        int[] grid = grid(gameView);
        assertTrue(selected(grid[20 * SIZE + 5]));
        assertTrue(selected(grid[20 * SIZE + 35]));
        assertEquals(0, grid[20 * SIZE + 20]);

        // A down/up pair at column 5, row 20 fills the whole left red area, including its corners
        // (cell 0 and row 39, column 12), while the right red area keeps its mark.
        touch(gameView, MotionEvent.ACTION_DOWN, 5, 20);
        touch(gameView, MotionEvent.ACTION_UP, 5, 20);
        assertEquals(RED, grid[0]);
        assertEquals(RED, grid[39 * SIZE + 12]);
        assertTrue(selected(grid[20 * SIZE + 35]));
        // The first bus event is an IntValueHolder that carries the colour just filled.
        assertEquals(RED, ((IntValueHolder) posted.get(0)).getValue());
        // One saved step exists for each area filled so far.
        assertEquals(1, DataManager.getInstance().getSavedSteps(level).size());

        // A tap on the blue middle snaps to the nearest selected cell, 7 cells off in the right
        // red area, and fills that area; blue stays open.
        touch(gameView, MotionEvent.ACTION_DOWN, 20, 20);
        touch(gameView, MotionEvent.ACTION_UP, 20, 20);
        assertEquals(RED, grid[20 * SIZE + 35]);
        assertEquals(0, grid[20 * SIZE + 20]);

        // A new view for the same level replays the saved steps, so both red fills come back and
        // blue stays open.
        GameView reopened = openLevel();
        int[] restored = grid(reopened);
        assertEquals(RED, restored[20 * SIZE + 5]);
        assertEquals(RED, restored[20 * SIZE + 35]);
        assertEquals(0, restored[20 * SIZE + 20]);
    }

    @Test
    public void hintAndBucketFindAndFillTheSelectedColourAndFillingTheLastAreaCompletesIt() {
        GameView gameView = openLevel();
        gameView.resetColor(BLUE);
        // With two hints stocked, one is left after animateToColor spends one.
        AppPreferences.setHintsCount(2);

        // animateToColor is given the current hint count and returns true when it finds an open
        // area of the selected colour; here it also lowers the count by one.
        assertTrue(gameView.animateToColor(AppPreferences.getHintsCount()));
        assertEquals(1, AppPreferences.getHintsCount());
        // Lets the hint's animation run on the main looper before the view is reset.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Back to the whole picture, where the taps below are aimed.
        gameView.resetView();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The bucket fills every open blue cell, which here is the single blue area, and leaves
        // the red cells at 0.
        gameView.fillColor(BLUE);
        int[] grid = grid(gameView);
        assertEquals(BLUE, grid[20 * SIZE + 20]);
        assertEquals(0, grid[20 * SIZE + 5]);

        // Nothing of blue is left to find.
        assertFalse(gameView.animateToColor(AppPreferences.getHintsCount()));

        // Filling the left red area leaves the right one open, so no SizeWrapper is posted yet.
        // The SizeWrapper arrives only after the last area is filled, and its value is the colour.
        gameView.resetColor(RED);
        touch(gameView, MotionEvent.ACTION_DOWN, 5, 20);
        touch(gameView, MotionEvent.ACTION_UP, 5, 20);
        assertFalse(posted.stream().anyMatch(e -> e instanceof SizeWrapper));
        touch(gameView, MotionEvent.ACTION_DOWN, 35, 20);
        touch(gameView, MotionEvent.ACTION_UP, 35, 20);
        SizeWrapper finished = (SizeWrapper) posted.get(posted.size() - 1);
        assertEquals(RED, finished.getSize());
    }

    @Test
    public void theBrushPaintsAlongTheStrokeAndTheBombFillsAroundTheTap() {
        GameView gameView = openLevel();
        // Guarantees at least one brush; the assertion compares against the count read just before
        // enabling.
        AppPreferences.addBrushes(1);
        int brushes = AppPreferences.getBrushesCount();

        // Booster mode turns fill mode on and takes one brush immediately, before any stroke is
        // made.
        gameView.enableBoosterMode();
        assertTrue(gameView.isFillMode());
        assertEquals(brushes - 1, AppPreferences.getBrushesCount());
        // The stroke runs along row 5 from column 5 to column 20 and paints every area it crosses
        // in that area's own colour. Checked at row 30, the left red area and the blue area are
        // filled completely, while the untouched right red area stays 0.
        touch(gameView, MotionEvent.ACTION_DOWN, 5, 5);
        touch(gameView, MotionEvent.ACTION_MOVE, 20, 5);
        touch(gameView, MotionEvent.ACTION_UP, 20, 5);
        int[] grid = grid(gameView);
        assertEquals(RED, grid[30 * SIZE + 5]);
        assertEquals(BLUE, grid[30 * SIZE + 20]);
        assertEquals(0, grid[30 * SIZE + 35]);
        // Fill mode ends when the stroke ends.
        assertFalse(gameView.isFillMode());

        // Returns the view to the fitted scale that screenOf assumes before the next tap.
        gameView.zoomToFit();
        touch(gameView, MotionEvent.ACTION_DOWN, 35, 20);
        touch(gameView, MotionEvent.ACTION_UP, 35, 20);
        // The tap lands on the right red area, which is not selected; the area is filled anyway,
        // and the last posted event is a BoosterUsedEvent.
        assertEquals(RED, grid[30 * SIZE + 35]);
        assertTrue(posted.get(posted.size() - 1) instanceof BoosterUsedEvent);
    }

    @Test
    public void oneFingerOffTheSelectedColourPansThePicture() {
        GameView gameView = openLevel();
        // Selecting blue and then bucket-filling it leaves no open cell of the selected colour,
        // which the drag below relies on.
        gameView.resetColor(BLUE);
        gameView.fillColor(BLUE);
        // Runs posted work before the first drawing.
        ShadowLooper.idleMainLooper();
        float[] right = screenOf(30, 20);
        // Before the pan, the pixel at cell (30, 20), which lies in the unpainted right red area,
        // is not drawn blue.
        assertFalse(BLUE == draw(gameView).getPixel((int) right[0], (int) right[1]));

        // Nothing of blue is left to paint: the finger drags the picture ten cells to the right.
        touch(gameView, MotionEvent.ACTION_DOWN, 20, 20);
        touch(gameView, MotionEvent.ACTION_MOVE, 30, 20);
        touch(gameView, MotionEvent.ACTION_UP, 30, 20);
        // After the ten-cell drag, the blue band at column 20 is drawn where column 30 used to be.
        assertEquals(BLUE, draw(gameView).getPixel((int) right[0], (int) right[1]));
    }

    private static Bitmap draw(GameView gameView) {
        // Draws the view at its laid-out size into an offscreen bitmap; native graphics mode makes
        // the pixel reads meaningful.
        Bitmap bitmap = Bitmap.createBitmap(gameView.getWidth(), gameView.getHeight(), Bitmap.Config.ARGB_8888);
        gameView.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }
}
