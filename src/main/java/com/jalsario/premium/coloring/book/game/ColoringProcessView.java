/*
 * setLevel builds a starting frame in which every area cell is transparent. It orders the areas
 * and starts a linear animator that counts from 0 to the number of areas. Each update calls
 * fillUpTo, which copies the final colours of the areas up to that count into the frame bitmap.
 * onDraw stretches the frame and then the outline over the same centred square.
 */
package com.jalsario.premium.coloring.book.game;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.jalsario.premium.coloring.book.model.DataManager;
import com.jalsario.premium.coloring.book.model.Level;
import com.jalsario.premium.coloring.book.model.Step;

import app.core.AppPreferences;

import coloring.ColorArea;
import coloring.ColoringProcessResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The win dialog's replay of a finished level: from the bare outline, the areas fill one after
 * another in the order the player filled them (the saved steps; areas without a step come last)
 * until the finished picture stands.
 */
public class ColoringProcessView extends View {
    /**
     * In milliseconds; the whole replay takes this long whatever the number of areas.
     */
    private static final long DURATION = 3000;

    private final Paint paint = new Paint();
    private final Rect drawRect = new Rect();
    private Bitmap outline;
    private Bitmap frame;
    /**
     * A row-major grid of gridWidth columns; the frame bitmap mirrors it.
     */
    private int[] frameColors;
    private int[] finalColors;
    private int gridWidth;
    private List<ColorArea> order;
    /**
     * The number of areas already copied; it only moves forward, so each area is copied once.
     */
    private int filled;
    private ValueAnimator animator;

    public ColoringProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setFilterBitmap(true);
    }

    public void setLevel(Level level, ColoringProcessResult result) {
        outline = result.getOutline();
        gridWidth = outline.getWidth();
        int gridHeight = outline.getHeight();
        List<ColorArea> areas = result.getAreas();
        short[] areaIds = result.getAreaIds();
        finalColors = result.getColorGrid();

        // Cells outside every area (background, specks) show as they end; area cells start blank.
        frameColors = finalColors.clone();
        // Indexed by area id, so every id must be below Short.MAX_VALUE.
        ColorArea[] byId = new ColorArea[Short.MAX_VALUE];
        for (ColorArea area : areas) {
            byId[area.getAreaId()] = area;
            for (Point p : area.getSpans()) {
                // A span's x and y are inclusive flat indices within one row, e.g. with gridWidth
                // 100 the span (250, 259) is row 2, columns 50 to 59.
                for (int i = p.x; i <= p.y; i++) {
                    frameColors[i] = Color.TRANSPARENT;
                }
            }
        }

        order = new ArrayList<>();
        boolean[] added = new boolean[Short.MAX_VALUE];
        boolean scaledCoords = AppPreferences.isLowResVersion();
        for (Step step : DataManager.getInstance().getSavedSteps(level)) {
            // In the low-res version the saved coordinates are halved by integer division, e.g.
            // (41, 20) becomes (20, 10).
            int x = scaledCoords ? step.getX() / 2 : step.getX();
            int y = scaledCoords ? step.getY() / 2 : step.getY();
            int index = y * gridWidth + x;
            // The x check is needed because an x past the width would wrap into the next row and
            // still give an index in range.
            if (x < 0 || x >= gridWidth || index < 0 || index >= areaIds.length) {
                continue;
            }
            short id = areaIds[index];
            // A negative id marks a cell that belongs to no area; only the first step into an area
            // ranks it.
            if (id >= 0 && byId[id] != null && !added[id]) {
                added[id] = true;
                order.add(byId[id]);
            }
        }
        // Areas that no step reached keep the result's order at the end.
        for (ColorArea area : areas) {
            if (!added[area.getAreaId()]) {
                order.add(area);
            }
        }

        frame = Bitmap.createBitmap(gridWidth, gridHeight, Bitmap.Config.ARGB_8888);
        frame.setPixels(frameColors, 0, gridWidth, 0, 0, gridWidth, gridHeight);
        filled = 0;

        // Stops an earlier replay so that two animators do not write into the frame.
        if (animator != null) {
            animator.cancel();
        }
        // With 10 areas, each area appears about 300 ms after the one before it, and the final
        // value fills them all.
        animator = ValueAnimator.ofInt(0, order.size()).setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> fillUpTo((int) animation.getAnimatedValue()));
        animator.start();
        invalidate();
    }

    private void fillUpTo(int count) {
        // A skipped animation frame can make one update fill several areas.
        for (; filled < count; filled++) {
            for (Point p : order.get(filled).getSpans()) {
                int length = p.y - p.x + 1;
                System.arraycopy(finalColors, p.x, frameColors, p.x, length);
                frame.setPixels(frameColors, p.x, gridWidth, p.x % gridWidth, p.x / gridWidth, length, 1);
            }
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the updates once the view has left the window.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame == null) {
            return;
        }
        // The square picture, as large as fits, in the middle.
        int side = Math.min(getWidth(), getHeight());
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        drawRect.set(left, top, left + side, top + side);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(frame, null, drawRect, paint);
        // Drawn last, so the outline stays above the fill.
        canvas.drawBitmap(outline, null, drawRect, paint);
    }
}
