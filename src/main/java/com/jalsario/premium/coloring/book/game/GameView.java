/*
 * A paint-by-number view: it shows a grid of numbered areas and fills areas by tap, by a
 * one-second brush stroke or by a radius booster, with pan, pinch zoom and animated zoom. setLevel
 * must run first. It takes the per-cell color grid, the area ids and the area list from
 * ColoringSource, replays saved steps and builds the numbered color list; touch handling and
 * several public methods return early until then. Each fill writes into colorGrid through
 * fillArea, records a Step with DataManager and calls refreshStateBitmap, which copies the grid
 * into stateBitmap off the UI thread and then redraws. onDraw scales stateBitmap, then
 * originalBitmap or winPicture, into the rect set by offset and scale, and draws color numbers
 * over unfilled areas. Progress and completion reach other components only through EventBus posts.
 */
package com.jalsario.premium.coloring.book.game;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.model.DataManager;
import com.jalsario.premium.coloring.book.model.Level;
import com.jalsario.premium.coloring.book.model.Step;

import app.core.AppPreferences;
import app.core.RemoteConfigHelper;
import app.core.SoundManager;

import app.holders.BoosterUsedEvent;
import app.holders.CounterWrapper;
import app.holders.IntValueHolder;
import app.holders.IntWrapper;
import app.holders.IntegerMapWrapper;
import app.holders.IntegerSetWrapper;
import app.holders.MilestoneEvent;
import app.holders.SizeWrapper;
import events.ShowZoomBtnEvent;
import events.HideZoomBtnEvent;

import org.greenrobot.eventbus.EventBus;

import coloring.ColorArea;
import coloring.ColorInfo;
import coloring.ColoringProcessResult;
import coloring.ColoringSource;
import coloring.ProgressSaver;
import coloring.ViewportMath;
import coloring.Vector2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameView extends View {

    // Checkerboard pattern drawn over unpainted areas of the selected color
    public static final int[][] CHECKERBOARD_COLORS = new int[][]{
            {Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY},
            {Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY},
            {Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY},
            {Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY},
            {Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY},
            {Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY},
            {Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY},
            {Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY},
            {Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY},
            {Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.LTGRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY}
    };


    /**
     * Shared by every draw call in onDraw; its color and text size are changed during each frame,
     * so each use sets what it needs before drawing.
     */
    private Paint paint = new Paint();
    private Rect drawRect = new Rect();
    /**
     * Screen position of the grid's top-left corner. A touch at screen x maps to grid column (x -
     * offset.x) / scale; for example, offset.x 100, scale 4 and a touch at 180 give column 20.
     */
    private Vector2 offset = new Vector2();
    /**
     * Last accepted pan position. It only advances when a pan step passes isViewportValid, so a
     * rejected move is measured again from this point.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Position of ACTION_DOWN. Moving more than 20 px from it cancels a pending tap, and moving
     * more than 10 px lets a pan start.
     */
    private float downX, downY;
    /**
     * 0 while panning with one finger, 1 after a second pointer lands. It returns to 0 only in
     * handleTap's branch where nothing is painted.
     */
    private int pointerMode;
    /**
     * Pointer distance at the previous pinch step; each step scales by the new distance divided by
     * this one.
     */
    private float lastPointerDistance;
    private PointF midPoint = new PointF();
    /**
     * Screen pixels per grid cell. handleMove keeps it strictly between minScale and maxScale,
     * while the animations set it directly.
     */
    private float scale;
    /**
     * minScale fits the grid into 90% of the display. updateLayout derives maxScale and
     * scaleThreshold from it.
     */
    private float maxScale;
    private float minScale;
    private float scaleThreshold;

    /**
     * Half of the display size in pixels, not the view size. isViewportValid requires the grid to
     * keep covering this point while panning.
     */
    private int centerX;
    private int centerY;
    /**
     * Label font bounds from dimension resources. Labels that would be smaller are not drawn and
     * larger ones are clamped; animateToColor also zooms so labels reach a multiple of
     * minTextSize.
     */
    private float maxTextSize;
    private float minTextSize;

    /**
     * True while the animateToColor or zoomToFit animation runs; onTouchEvent hands events to the
     * superclass while it is set.
     */
    private boolean animating;
    /**
     * Set only when a touch-down painted nothing. ACTION_MOVE calls handleMove only while it is
     * true.
     */
    private boolean gestureActive;
    /**
     * True from ACTION_DOWN until the finger moves more than 20 px, a second pointer lands, or the
     * finger lifts. It gates the delayed area tap in sendAreaTap and the booster use on release.
     */
    private boolean tapPending;

    private Level level;
    /**
     * Passed to ProgressSaver; unlike level, it is replaced on every setLevel call.
     */
    private int levelId;

    /**
     * Bitmap of gridWidth by gridHeight pixels that mirrors colorGrid. refreshStateBitmap copies
     * the grid into it and onDraw scales it to the screen.
     */
    private Bitmap stateBitmap;
    private Bitmap originalBitmap;

    /**
     * One value per grid cell, row-major with stride gridWidth, so cell (x, y) is at y * gridWidth
     * + x. Color.GRAY and Color.LTGRAY cells form the checkerboard of the highlighted color. Those
     * cells and 0 (Color.TRANSPARENT) count as not yet filled; any other value is a filled one.
     */
    private int[] colorGrid;
    /**
     * Area id per cell, at the same index as colorGrid. paintAt matches it against ColorArea ids,
     * and strokes never paint cells whose id is -1 or -2.
     */
    private short[] areaIds;
    /**
     * When non-null, fillArea copies these per-cell values instead of the area's flat color, and
     * updateLayout halves the zoom limits.
     */
    private int[] initialColors;
    /**
     * Each area has an anchor cell (getX, getY) whose value decides whether the whole area is
     * filled. It also has a size, used for label and zoom sizes, and spans of flat grid indices
     * that fillArea writes.
     */
    private List<ColorArea> areas;

    /**
     * Distinct area colors, sorted by value and numbered from 1; onDraw takes each label number
     * from here.
     */
    private ArrayList<ColorInfo> colors;

    /**
     * Taken from the low-res preference. When set, steps are saved with doubled coordinates and
     * restoreProgress halves them again.
     */
    private boolean scaledCoords;
    /**
     * Counts completed refreshes that asked to save; every tenth one writes progress through
     * ProgressSaver.
     */
    private int saveCounter;
    private int gridWidth;
    private int gridHeight;
    /**
     * Area fills from taps, strokes, the booster and restored steps, compared against milestones.
     * fillColor does not add to it.
     */
    private int filledCount;
    /**
     * Counts the same fills as filledCount minus restored steps, plus areas filled by fillColor;
     * exposed through getUndoProgress.
     */
    private int undoProgress;

    /**
     * Values of filledCount at which milestoneReached is set; built by initMilestones.
     */
    private Set<Integer> milestones = new HashSet<>();
    private boolean milestoneReached;
    /**
     * Colors finished by single taps; every third one posts a MilestoneEvent.
     */
    private int tapCount;
    private float minUnfinishedColors;

    /**
     * bitmapUpdating is true while a background copy into stateBitmap runs. refreshPending records
     * that a request arrived meanwhile, so one more copy runs afterwards.
     */
    private boolean bitmapUpdating;
    private boolean refreshPending;
    /**
     * Runs the delayed area-tap message. Every ACTION_UP clears it, and onDetachedFromWindow
     * releases it.
     */
    private Handler handler = new Handler();
    private Picture winPicture;
    /**
     * Whether onDraw draws winPicture instead of originalBitmap; recomputed by updateZoomMode.
     */
    private boolean showingPicture;

    /**
     * One-stroke fill mode, set by enableBoosterMode and cleared on the stroke's ACTION_UP.
     */
    private boolean boosterMode = false;
    /**
     * Set by zoomToFit. While set, onDraw paints a gray backdrop and a white page, and a tap
     * released without moving calls useBooster, which clears it.
     */
    private boolean previewActive = false;
    /**
     * Previous grid point of the booster stroke; -1 means the stroke has no previous point yet.
     */
    private float lastGridX = -1;
    private float lastGridY = -1;
    /**
     * Time of the stroke's ACTION_DOWN; moves that come more than one second later are ignored.
     */
    private long touchStartTime;

    /**
     * Nothing is set up here; the view draws and reacts to touch only after setLevel.
     */
    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills every paintable area crossed by the booster stroke since the previous event. It
     * samples the line from the last grid point to the current one: count is the larger axis
     * distance plus one, and count + 1 points are visited. From (10, 10) to (14, 12), count is 5
     * and the steps are 0.8 and 0.4. Truncation then gives (10,10), (10,10), (11,10), (12,11),
     * (13,11) and (14,12).
     */
    private void paintAlongStroke(MotionEvent event) {
        int pointGridX = (int) ((event.getX() - offset.x) / scale);
        int pointGridY = (int) ((event.getY() - offset.y) / scale);

        // The first event of a stroke starts at its own point, so only that point is sampled.
        if (lastGridX < 0 || lastGridY < 0) {
            lastGridX = pointGridX;
            lastGridY = pointGridY;
        }

        float movementX = pointGridX - lastGridX;
        float movementY = pointGridY - lastGridY;
        int count = (int) (Math.max(Math.abs(movementX), Math.abs(movementY)) + 1);
        float stepX = movementX / count;
        float stepY = movementY / count;

        List<Step> paintSteps = new ArrayList<>();
        Map<Integer, Integer> coloredStatistics = new HashMap<>();
        Set<Integer> coloredColors = new HashSet<>();
        for (int i = 0; i <= count; i++) {
            int paintGridX = (int) (lastGridX + i * stepX);
            int paintGridY = (int) (lastGridY + i * stepY);
            // Once paintAt fills an area its cells hold the fill value, so later samples in the
            // same area fail this check unless that value is itself 0 or a checkerboard gray.
            if (isPaintable(paintGridX, paintGridY)) {
                int color = paintAt(paintGridX, paintGridY);

                filledCount++;
                undoProgress++;
                if (milestones.contains(filledCount)) {
                    milestoneReached = true;
                }

                // Doubled when scaledCoords is set, matching the halving in restoreProgress.
                if (scaledCoords) {
                    paintSteps.add(new Step(paintGridX * 2, paintGridY * 2));
                } else {
                    paintSteps.add(new Step(paintGridX, paintGridY));
                }

                // Per-color counts of areas filled by this event, posted once as
                // IntegerMapWrapper.
                Integer value = coloredStatistics.get(color);
                if (value == null) {
                    coloredStatistics.put(color, 1);
                } else {
                    coloredStatistics.put(color, value + 1);
                }

                // Colors finished by this event, posted as IntegerSetWrapper. The contains check
                // skips rescanning all areas for a color already known to be finished.
                if (!coloredColors.contains(color) && isColorComplete(color)) {
                    coloredColors.add(color);
                }
            }
        }

        if (!coloredStatistics.isEmpty()) {
            EventBus.getDefault().post(new IntegerMapWrapper(coloredStatistics));
        }

        if (!coloredColors.isEmpty()) {
            EventBus.getDefault().post(new IntegerSetWrapper(coloredColors));
        }

        // Saving and the bitmap refresh run only when something was filled, so moves inside filled
        // areas cost no background work.
        if (!paintSteps.isEmpty()) {
            DataManager.getInstance().addSavedSteps(level, paintSteps);
            refreshStateBitmap(true);
        }

        // Kept as the start of the next segment, so consecutive events join without gaps.
        lastGridX = pointGridX;
        lastGridY = pointGridY;
    }

    /**
     * Linear search over areas for the cell's area id. It returns that area's color id, or
     * Color.TRANSPARENT when no area matches. There is no bounds check; the caller passes a cell
     * from findNearestFreeCell, which only returns in-grid cells.
     */
    private int getColorAt(int gridX, int gridY) {
        int index = gridY * gridWidth + gridX;
        short areaNumber = areaIds[index];
        for (ColorArea ca : areas) {
            if (areaNumber == ca.getAreaId()) {
                return ca.getColorId();
            }
        }

        return Color.TRANSPARENT;
    }

    /**
     * Returns the cell itself when it holds 0. Otherwise it returns the closest 0 cell by
     * Euclidean distance within a 34 by 34 window at offsets -17 to +16; for (20, 20) that is
     * columns 3 to 36. Ties keep the first cell found, scanning column by column. Returns null
     * with no grid or no match.
     */
    private Point findNearestFreeCell(int gridX, int gridY) {
        if (colorGrid == null) {
            return null;
        }

        if (gridX >= 0 && gridX < gridWidth && gridY >= 0 && gridY < gridHeight && colorGrid[gridY * gridWidth + gridX] == 0) {
            return new Point(gridX, gridY);
        }

        int minRadius = 17;
        int maxRadius = 34;
        int resultX = -1;
        int resultY = -1;
        double mind = Double.MAX_VALUE;
        for (int i = 0; i < maxRadius; i++) {
            for (int j = 0; j < maxRadius; j++) {
                int x = gridX - minRadius + i;
                int y = gridY - minRadius + j;

                if (x >= 0 && x < gridWidth && y >= 0 && y < gridHeight && colorGrid[y * gridWidth + x] == 0) {
                    double d = Math.sqrt((x - gridX) * (x - gridX) + (y - gridY) * (y - gridY));
                    if (d < mind) {
                        resultX = x;
                        resultY = y;
                        mind = d;
                    }
                }
            }
        }

        if (resultX >= 0) {
            return new Point(resultX, resultY);
        }

        return null;
    }

    /**
     * Same search as findNearestFreeCell, but for checkerboard cells (Color.GRAY or Color.LTGRAY),
     * that is, cells of unfilled areas of the highlighted color. Area ids are not checked here.
     */
    private Point findNearestPaintable(int gridX, int gridY) {
        if (colorGrid == null) {
            return null;
        }

        if (gridX >= 0 && gridX < gridWidth && gridY >= 0 && gridY < gridHeight &&
                (colorGrid[gridY * gridWidth + gridX] == Color.GRAY ||
                        colorGrid[gridY * gridWidth + gridX] == Color.LTGRAY)) {
            return new Point(gridX, gridY);
        }

        int minRadius = 17;
        int maxRadius = 34;
        int resultX = -1;
        int resultY = -1;
        double mind = Double.MAX_VALUE;
        for (int i = 0; i < maxRadius; i++) {
            for (int j = 0; j < maxRadius; j++) {
                int x = gridX - minRadius + i;
                int y = gridY - minRadius + j;

                if (x >= 0 && x < gridWidth && y >= 0 && y < gridHeight) {
                    if (colorGrid[y * gridWidth + x] == Color.GRAY || colorGrid[y * gridWidth + x] == Color.LTGRAY) {
                        double d = Math.sqrt((x - gridX) * (x - gridX) + (y - gridY) * (y - gridY));
                        if (d < mind) {
                            resultX = x;
                            resultY = y;
                            mind = d;
                        }
                    }
                }
            }
        }

        if (resultX >= 0) {
            return new Point(resultX, resultY);
        }

        return null;
    }

    /**
     * Distance between pointers 0 and 1, or 0 when fewer than two are down; handleMove skips the
     * step on 0.
     */
    private float getPointerDistance(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }

        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Resets zoom and position from the display size. minScale is the ViewportMath fit scale for
     * 90% of the display and becomes the current scale. maxScale and scaleThreshold are 30 and 8
     * times it, halved when initialColors is set: a fit scale of 2 gives 60 and 16, or 30 and 8.
     */
    private void updateLayout() {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        centerX = metrics.widthPixels / 2;
        centerY = metrics.heightPixels / 2;

        Vector2 windowSize = new Vector2(metrics.widthPixels, metrics.heightPixels);
        Vector2 viewportSize = new Vector2(metrics.widthPixels * 0.9f, metrics.heightPixels * 0.9f);
        Vector2 gridSize = new Vector2(gridWidth, gridHeight);

        minScale = ViewportMath.computeFitScale(gridSize, viewportSize);
        scale = minScale;
        if (initialColors == null) {
            maxScale = 30 * minScale;
            scaleThreshold = 8 * minScale;
        } else {
            maxScale = 30 * minScale * 0.5f;
            scaleThreshold = 8 * minScale * 0.5f;
        }
        updateZoomMode();

        Vector2 scaledSize = new Vector2(gridWidth * scale, gridHeight * scale);
        ViewportMath.computeOffset(scaledSize, windowSize, offset);
    }

    /**
     * True only when no area of the color still has an anchor that is 0 or checkerboard gray. It
     * returns false as soon as any area's anchor index lies beyond the grid, whatever that area's
     * color. A color with no areas counts as complete.
     */
    private boolean isColorComplete(int color) {
        for (ColorArea ca : areas) {
            int index = ca.getY() * gridWidth + ca.getX();
            if (index >= colorGrid.length) {
                return false;
            }
            if (ca.getColorId() == color && (colorGrid[index] == Color.GRAY || colorGrid[index] == Color.LTGRAY || colorGrid[index] == Color.TRANSPARENT)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Pan limit: the grid must still cover the display center point. With centerX 540, scale 3 and
     * gridWidth 400 (1200 px wide), offset.x may range from -660 to 540.
     */
    private boolean isViewportValid(float x, float y) {
        if (x > centerX) {
            return false;
        } else if (y > centerY) {
            return false;
        } else if (gridWidth * scale + x < centerX) {
            return false;
        } else if (gridHeight * scale + y < centerY) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A cell is paintable when it lies inside the grid, its area id is not -1 or -2, and it is
     * still unfilled (0 or checkerboard gray).
     */
    private boolean isPaintable(int x, int y) {
        boolean paintable = false;
        if (colorGrid == null) {
            return false;
        }

        if (x >= 0 && x < gridWidth && y >= 0 && y < gridHeight &&
                areaIds[y * gridWidth + x] != -2 && areaIds[y * gridWidth + x] != -1 &&
                (colorGrid[y * gridWidth + x] == Color.GRAY || colorGrid[y * gridWidth + x] == Color.LTGRAY ||
                        colorGrid[y * gridWidth + x] == Color.TRANSPARENT)) {
            paintable = true;
        }
        return paintable;
    }

    /**
     * Runs one second after a touch-down that found nothing to paint. It posts the color only if
     * the touch is still a pending tap, so it acts as a long press on a non-highlighted area.
     */
    private void sendAreaTap(int color) {
        if (tapPending) {
            EventBus.getDefault().post(new IntWrapper(color));
        }
    }

    /**
     * Frame step for animateToColor. The offset first moves linearly toward the target; then scale
     * and offset are both stretched about the view center by 1 + (scaleFactor - 1) * value. At
     * value 1, offset.x = width/2 - area.x * startScale * scaleFactor = width/2 - area.x *
     * finishScale, so the anchor ends at the view center at the final scale.
     */
    private void applyZoomFrame(float startX, float finishX, float startY, float finishY, float scaleFactor, float targetScale, ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        offset.x = startX + (finishX - startX) * value;
        offset.y = startY + (finishY - startY) * value;
        scale = targetScale * (1 + ((scaleFactor - 1) * value));
        offset.x = getWidth() / 2f - (getWidth() / 2f - offset.x) * (1 + ((scaleFactor - 1) * value));
        offset.y = getHeight() / 2f - (getHeight() / 2f - offset.y) * (1 + ((scaleFactor - 1) * value));
        updateZoomMode();
        invalidate();
    }

    /**
     * Compares the colors as signed ints, so colors with an alpha byte of 0x80 or more, which are
     * negative, sort first.
     */
    private static int compareByColor(ColorInfo obj, ColorInfo other) {
        return Integer.compare(obj.getColor(), other.getColor());
    }

    /**
     * Linear interpolation of scale and offset for zoomToFit. updateZoomMode runs on each frame so
     * the picture swap follows the scale.
     */
    private void applyResetFrame(float startScale, float finishScale, Vector2 startOffset, Vector2 finishOffset, ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        scale = startScale + (finishScale - startScale) * value;
        offset.x = startOffset.x + (finishOffset.x - startOffset.x) * value;
        offset.y = startOffset.y + (finishOffset.y - startOffset.y) * value;
        updateZoomMode();
        invalidate();
    }

    /**
     * Same interpolation as applyResetFrame, used by resetView.
     */
    private void applyCenterFrame(float startScale, float finishScale, Vector2 startOffset, Vector2 finishOffset, ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        scale = startScale + (finishScale - startScale) * value;
        offset.x = startOffset.x + (finishOffset.x - startOffset.x) * value;
        offset.y = startOffset.y + (finishOffset.y - startOffset.y) * value;
        updateZoomMode();
        invalidate();
    }

    /**
     * Midpoint of pointers 0 and 1, the point a pinch zoom keeps fixed on screen.
     */
    private void setMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Pans in mode 0 and pinch-zooms in mode 1. A pinch step scales by the ratio of the new to the
     * previous pointer distance and keeps the midpoint fixed. A distance going from 200 to 220
     * gives 1.1, so scale 2 becomes 2.2, and with midpoint x 500 an offset of 100 becomes 500 -
     * 400 * 1.1 = 60.
     */
    private void handleMove(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        if (pointerMode == 0) {
            float newX = offset.x + currentX - lastTouchX;
            float newY = offset.y + currentY - lastTouchY;
            // A rejected pan leaves lastTouchX and lastTouchY unchanged, so the next event is
            // measured from the last accepted position.
            if (isViewportValid(newX, newY)) {
                offset.x = newX;
                offset.y = newY;
                lastTouchX = currentX;
                lastTouchY = currentY;
            }
        } else if (pointerMode == 1) {
            float currentDistance = getPointerDistance(event);
            if (currentDistance == 0) {
                return;
            }
            float newScale = scale * (currentDistance / lastPointerDistance);
            setMidPoint(midPoint, event);
            // Steps that would reach or pass a limit are dropped. lastPointerDistance still
            // advances below, so the rejected change is not applied later.
            if (newScale > minScale && newScale < maxScale) {
                float delta = currentDistance / lastPointerDistance;
                scale = newScale;
                offset.x = midPoint.x - (midPoint.x - offset.x) * delta;
                offset.y = midPoint.y - (midPoint.y - offset.y) * delta;
                updateZoomMode();
            }
            lastPointerDistance = currentDistance;

            // Shows the zoom button once the zoom is more than 5% beyond the fit scale; posted on
            // every pinch step.
            if (scale > minScale * 1.05f) {
                EventBus.getDefault().post(new ShowZoomBtnEvent());
            } else {
                EventBus.getDefault().post(new HideZoomBtnEvent());
            }
        }
        invalidate();
    }

    /**
     * Ends a pan without changing pointerMode.
     */
    private void resetGesture() {
        gestureActive = false;
        lastTouchY = 0;
        lastTouchX = 0;
    }

    /**
     * Handles ACTION_DOWN. If a checkerboard cell lies near the touch, its whole area is filled at
     * once, counted, saved and announced. Otherwise the touch becomes a possible pan, and if a 0
     * cell is near, its color is sent after one second unless the tap is cancelled first.
     */
    private void handleTap(MotionEvent event) {
        int gridX = (int) ((event.getX() - offset.x) / scale);
        int gridY = (int) ((event.getY() - offset.y) / scale);
        Point closestPoint = findNearestPaintable(gridX, gridY);
        if (closestPoint == null) {

            Point freePoint = findNearestFreeCell(gridX, gridY);
            if (freePoint != null) {
                final int color = getColorAt(freePoint.x, freePoint.y);
                handler.postDelayed(() -> sendAreaTap(color), 1000);
            }


            lastTouchX = event.getX();
            lastTouchY = event.getY();
            gestureActive = true;
            pointerMode = 0;
            return;
        }
        // This branch leaves gestureActive unset, so a finger that painted on touch-down does not
        // pan afterwards.
        int color = paintAt(closestPoint.x, closestPoint.y);

        // CounterWrapper is posted only when the remote booster type is non-zero.
        if (RemoteConfigHelper.getInstance().getBoosterType() != 0) {
            EventBus.getDefault().post(new CounterWrapper(color));
        }

        filledCount++;
        undoProgress++;
        if (milestones.contains(filledCount)) {
            milestoneReached = true;
        }

        if (scaledCoords) {
            DataManager.getInstance().addSavedStep(level, new Step(closestPoint.x * 2, closestPoint.y * 2));
        } else {
            DataManager.getInstance().addSavedStep(level, new Step(closestPoint.x, closestPoint.y));
        }

        refreshStateBitmap(true);

        EventBus.getDefault().post(new IntValueHolder(color));

        // Only the tap that finishes a color counts toward tapCount; at tapCount 3, 6, 9 and so
        // on, a MilestoneEvent with the touch position is posted.
        if (isColorComplete(color)) {
            tapCount++;
            EventBus.getDefault().post(new SizeWrapper(color));
            if (tapCount % 3 == 0) {
                EventBus.getDefault().post(new MilestoneEvent(color, event.getX(), event.getY()));
            }
        }
    }

    /**
     * Replays saved steps onto the fresh grid. When scaledCoords is set, coordinates are halved
     * first, changing the Step objects in place. A step whose cell is beyond the grid or no longer
     * 0 is skipped. Afterwards, complete colors are marked, and they are removed from the list
     * when the preference asks for it.
     */
    private void restoreProgress() {
        List<Step> steps = DataManager.getInstance().getSavedSteps(level);
        for (Step step : steps) {
            if (scaledCoords) {
                step.setX(step.getX() / 2);
                step.setY(step.getY() / 2);
            }
            int index = step.getY() * gridWidth + step.getX();
            if (index < colorGrid.length && colorGrid[index] == 0) {
                paintAt(step.getX(), step.getY());
                filledCount++;
            }
        }

        for (Iterator<ColorInfo> iterator = colors.iterator(); iterator.hasNext(); ) {
            ColorInfo colorInfo = iterator.next();
            if (isColorComplete(colorInfo.getColor())) {
                colorInfo.setCompleted(true);
                // A removed color's areas all have filled anchors, so onDraw never draws a label
                // for them.
                if (AppPreferences.isRemoveFinishedColors()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Copies colorGrid into stateBitmap in an AsyncTask and redraws when it finishes. Requests
     * that arrive while a copy runs fold into one follow-up copy. When save is true, every tenth
     * completed copy writes progress with ProgressSaver.
     */
    private void refreshStateBitmap(boolean save) {
        if (stateBitmap == null || colorGrid == null) {
            return;
        }

        if (bitmapUpdating) {
            refreshPending = true;
            return;
        }
        bitmapUpdating = true;

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                stateBitmap.setPixels(colorGrid, 0, gridWidth, 0, 0, gridWidth, gridHeight);
                return null;
            }

            @Override
            protected void onPostExecute(Void param) {
                invalidate();
                bitmapUpdating = false;
                if (refreshPending) {
                    refreshPending = false;
                    // The follow-up copy always passes true, so it counts toward the save interval
                    // even when the folded requests passed false.
                    refreshStateBitmap(true);
                } else if (save) {
                    // saveCounter resets when it reaches 10, so progress is written on copies 10,
                    // 20, 30 and so on.
                    saveCounter++;
                    if (saveCounter >= 10) {
                        saveCounter = 0;
                        ProgressSaver.save(level, stateBitmap, originalBitmap, levelId, false);
                    }
                }
            }
        }.execute();
    }

    /**
     * Spreads milestone fill counts evenly over the areas: with 100 areas and 4 ads per level,
     * slotCount is 25 and the milestones are 25, 50, 75 and 100. The total area count is always
     * added; with an ad count of 0 or 1 the loop adds nothing else.
     */
    private void initMilestones() {
        int minCount = RemoteConfigHelper.getInstance().getInGameAdsPerLevel();

        float slotCount = (float) areas.size() / minCount;

        for (int i = 1; i < minCount; i++) {
            milestones.add(Math.round(i * slotCount));
        }

        milestones.add(areas.size());
    }

    /**
     * Drops pending delayed taps so none fire after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Turns on winPicture drawing above scaleThreshold. Only when that choice changes does it
     * refresh the state bitmap, without saving. With no picture it stays off.
     */
    private void updateZoomMode() {
        System.err.println("scale = " + scale);
        if (winPicture == null) {
            showingPicture = false;
        } else {
            boolean showingPictureBefore = showingPicture;
            showingPicture = scale > scaleThreshold;

            if (showingPictureBefore != showingPicture) {
                refreshStateBitmap(false);
            }
        }
    }

    /**
     * Fills the area that owns the cell and returns the area's color id. If no area has that id,
     * nothing changes and Color.TRANSPARENT is returned. The caller must pass a cell inside the
     * grid.
     */
    private int paintAt(int gridX, int gridY) {
        int index = gridY * gridWidth + gridX;
        short value = areaIds[index];
        System.err.println("areaNumber = " + value);
        for (ColorArea ca : areas) {
            if (value == ca.getAreaId()) {
                fillAreaOf(ca);
                return ca.getColorId();
            }
        }
        return Color.TRANSPARENT;
    }

    private void fillAreaOf(ColorArea area) {
        fillArea(area, area.getColorId());
    }

    /**
     * Writes every cell of the area's spans; each span runs from p.x to p.y inclusive in flat grid
     * indices. Gray draws the highlight checkerboard of 5-cell blocks: column 7, row 2 reads
     * CHECKERBOARD_COLORS[7][2], which is LTGRAY. Any other color writes the area's color, or the
     * per-cell initial colors when present.
     */
    private void fillArea(ColorArea area, int color) {
        for (Point p : area.getSpans()) {
            for (int x = p.x; x <= p.y; x++) {
                if (color == Color.GRAY) {
                    // The flat index is split back into column and row, so the pattern is tied to
                    // grid position rather than to the area.
                    int cellX = x % gridWidth;
                    int cellY = x / gridWidth;
                    colorGrid[x] = CHECKERBOARD_COLORS[cellX % CHECKERBOARD_COLORS.length][cellY % CHECKERBOARD_COLORS[0].length];
                } else if (initialColors == null) {
                    colorGrid[x] = color;
                } else {
                    colorGrid[x] = initialColors[x];
                }
            }
        }
    }

    /**
     * Fills every still-unfilled area of one color, judged by each area's anchor cell, and saves
     * them as steps. It adds only to undoProgress, posts no events and does not check that a level
     * is set.
     */
    public void fillColor(int color) {
        List<Step> steps = new ArrayList<>();

        for (ColorArea area : areas) {
            int index = area.getY() * gridWidth + area.getX();
            if (area.getColorId() == color && (colorGrid[index] == Color.GRAY || colorGrid[index] == Color.LTGRAY || colorGrid[index] == Color.TRANSPARENT)) {
                if (scaledCoords) {
                    steps.add(new Step(area.getX() * 2, area.getY() * 2));
                } else {
                    steps.add(new Step(area.getX(), area.getY()));
                }
                undoProgress++;
                fillAreaOf(area);
            }
        }

        DataManager.getInstance().addSavedSteps(level, steps);

        refreshStateBitmap(true);
    }

    public boolean isFillMode() {
        return boosterMode;
    }

    /**
     * Writes progress right away, with true as the last argument, apart from the
     * every-tenth-refresh saving.
     */
    public void saveProgress() {
        if (level != null && stateBitmap != null) {
            ProgressSaver.save(level, stateBitmap, originalBitmap, levelId, true);
        }
    }

    /**
     * Moves the checkerboard highlight to a color. Every gray or light-gray cell in the grid is
     * set back to 0, then the areas of the new color whose anchor is 0 are drawn as checkerboard.
     * Filled areas keep their values, and the refresh does not count toward saving.
     */
    public void resetColor(int color) {
        for (int i = 0; i < colorGrid.length; i++) {
            if (colorGrid[i] == Color.GRAY || colorGrid[i] == Color.LTGRAY) {
                colorGrid[i] = 0;
            }
        }

        for (ColorArea area : areas) {
            if (area.getColorId() == color && colorGrid[area.getY() * gridWidth + area.getX()] == 0) {
                fillArea(area, Color.GRAY);
            }
        }

        refreshStateBitmap(false);
    }

    /**
     * Loads a level once. winPicture, areas and levelId are taken on every call, but the rest is
     * skipped once a level is set. A first call sizes the grid from originalBitmap, sets the zoom,
     * reads the grid arrays, builds the numbered color list, replays saved progress, and sets the
     * milestones and label sizes.
     */
    public void setLevel(Level level, Bitmap originalBitmap, Picture winPicture, ColoringSource metadata, int levelId) {
        this.winPicture = winPicture;
        this.areas = metadata.getAreas();
        this.levelId = levelId;

        if (this.level != null) {
            return;
        }
        // Must be read before restoreProgress, which decides from it whether to halve saved
        // coordinates.
        this.scaledCoords = AppPreferences.isLowResVersion();

        this.level = level;

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.FILL);

        this.originalBitmap = originalBitmap;

        gridWidth = originalBitmap.getWidth();
        gridHeight = originalBitmap.getHeight();
        // The state bitmap has one pixel per grid cell; onDraw does the scaling.
        stateBitmap = Bitmap.createBitmap(gridWidth, gridHeight, Bitmap.Config.ARGB_8888);

        updateLayout();

        colorGrid = metadata.getColorGrid();
        areaIds = metadata.getAreaIds();
        initialColors = metadata.getInitialColors();

        // The set removes duplicate color ids before numbering.
        Set<Integer> colors = new HashSet<>();
        for (ColorArea area : areas) {
            colors.add(area.getColorId());
        }

        this.colors = new ArrayList<>();
        for (int color : colors) {
            this.colors.add(new ColorInfo(color));
        }

        Collections.sort(this.colors, (o1, o2) -> compareByColor(o1, o2));

        // Numbers start at 1, because onDraw shows 0 for a color missing from the list.
        int index = 1;
        for (ColorInfo colorInfo : this.colors) {
            colorInfo.setNumber(index++);
        }

        // With 20 colors and a remote value of 25, this gives 20 * 0.75 = 15.
        minUnfinishedColors = this.colors.size() * (1 - RemoteConfigHelper.getInstance().getBucketFinishedColors() * 0.01f);

        // restoreProgress needs the grids and the color list built above. The refresh after it
        // makes the bitmap show the replayed fills.
        restoreProgress();

        refreshStateBitmap(false);

        initMilestones();

        minTextSize = getContext().getResources().getDimension(R.dimen.min_text_size);
        maxTextSize = getContext().getResources().getDimension(R.dimen.max_text_size);
    }

    /**
     * Spends one hint to fly to the first area in the list whose anchor is checkerboard gray. It
     * returns false with no level, with no hints, or when no such area exists. The target scale,
     * finishScale = minTextSize / (size * 0.4), clamped to the zoom limits, makes labels twice
     * minTextSize, since onDraw sizes them at size * scale * 0.8.
     */
    public boolean animateToColor(int hintsCount) {
        if (level == null) {
            return false;
        }

        if (hintsCount <= 0) {
            return false;
        }

        for (ColorArea area : areas) {
            if (colorGrid[area.getY() * gridWidth + area.getX()] == Color.GRAY ||
                    colorGrid[area.getY() * gridWidth + area.getX()] == Color.LTGRAY) {
                float startX = offset.x;
                float startY = offset.y;
                float startScale = scale;
                // The target offset puts the anchor at the view center at the current scale;
                // applyZoomFrame then scales about that center.
                float finishX = getWidth() / 2f - area.getX() * scale;
                float finishY = getHeight() / 2f - area.getY() * scale;

                float finishScale = minTextSize / (area.getSize() * 0.4f);
                if (finishScale > maxScale) {
                    finishScale = maxScale;
                } else if (finishScale < minScale) {
                    finishScale = minScale;
                }

                float scaleFactor = finishScale / startScale;

                double distance = Math.sqrt((finishX - startX) * (finishX - startX) + (finishY - startY) * (finishY - startY));
                // Pure pans take distance / 4 ms, capped at 500, so 1000 px gives 250 ms. Any
                // zoom-in of more than 5% uses the full 500 ms.
                long duration = Math.min(500, (long) (distance / 4000 * 1000));
                if (scaleFactor > 1.05f) {
                    duration = 500;
                }
                ValueAnimator animation = ValueAnimator.ofFloat(0, 1).setDuration(duration);
                animation.addUpdateListener((animator) -> applyZoomFrame(startX, finishX, startY, finishY, scaleFactor, startScale, animator));
                animation.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animation.setInterpolator(new LinearInterpolator());
                animation.start();
                // onTouchEvent ignores input while this is set; both end and cancel clear it.
                this.animating = true;

                // The hint is taken from stored preferences; hintsCount only has to be positive.
                AppPreferences.addHints(-1);
                return true;
            }
        }

        return false;
    }

    /**
     * Enters booster preview: hides the zoom button and marks the preview, so the next unmoved tap
     * calls useBooster. Only with remote booster type 2 does it also animate back to the fit scale
     * over 200 ms.
     */
    public void zoomToFit() {
        if (level == null) {
            return;
        }

        previewActive = true;

        EventBus.getDefault().post(new HideZoomBtnEvent());

        if (RemoteConfigHelper.getInstance().getBoosterType() == 2) {
            Resources resources = getContext().getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();

            Vector2 windowSize = new Vector2(metrics.widthPixels, metrics.heightPixels);
            Vector2 viewportSize = new Vector2(metrics.widthPixels * 0.9f, metrics.heightPixels * 0.9f);
            Vector2 gridSize = new Vector2(gridWidth, gridHeight);

            float startScale = scale;
            float finishScale = ViewportMath.computeFitScale(gridSize, viewportSize);
            Vector2 targetOffset = new Vector2();
            ViewportMath.computeOffset(new Vector2(gridWidth * finishScale, gridHeight * finishScale), windowSize, targetOffset);
            Vector2 startOffset = new Vector2(offset.x, offset.y);

            ValueAnimator animation = ValueAnimator.ofFloat(0, 1).setDuration(200);
            animation.addUpdateListener((animator) -> applyResetFrame(startScale, finishScale, startOffset, targetOffset, animator));
            animation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animation.setInterpolator(new LinearInterpolator());
            animation.start();
            this.animating = true;
        }


        invalidate();
    }

    /**
     * Arms one stroke of fill mode. A brush is taken when the count is positive, but the mode
     * turns on either way.
     */
    public void enableBoosterMode() {
        if (level == null) {
            return;
        }
        if (AppPreferences.getBrushesCount() > 0) {
            AppPreferences.addBrushes(-1);
        }
        boosterMode = true;
    }

    /**
     * Animates back to the fit scale and centered offset over 200 ms. It does not set animating,
     * so touch input is still handled while it runs.
     */
    public void resetView() {
        EventBus.getDefault().post(new HideZoomBtnEvent());

        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        Vector2 windowSize = new Vector2(metrics.widthPixels, metrics.heightPixels);
        Vector2 viewportSize = new Vector2(metrics.widthPixels * 0.9f, metrics.heightPixels * 0.9f);
        Vector2 gridSize = new Vector2(gridWidth, gridHeight);

        float startScale = scale;
        float finishScale = ViewportMath.computeFitScale(gridSize, viewportSize);
        Vector2 targetOffset = new Vector2();
        ViewportMath.computeOffset(new Vector2(gridWidth * finishScale, gridHeight * finishScale), windowSize, targetOffset);
        Vector2 startOffset = new Vector2(offset.x, offset.y);

        ValueAnimator animation = ValueAnimator.ofFloat(0, 1).setDuration(200);
        animation.addUpdateListener((animator) -> applyCenterFrame(startScale, finishScale, startOffset, targetOffset, animator));
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animation.setInterpolator(new LinearInterpolator());
        animation.start();
    }

    public int getColorAreasCount() {
        return areas.size();
    }

    /**
     * Maps each color id to a pair: areas whose anchor cell is 0, then all areas of that color.
     * Anchors that are checkerboard gray or filled do not count toward the first value.
     */
    public Map<Integer, Pair<Integer, Integer>> getColorStats() {
        Map<Integer, Pair<Integer, Integer>> stats = new HashMap<>();
        for (ColorArea area : areas) {
            int color = area.getColorId();
            Pair<Integer, Integer> value = stats.get(color);
            int totalCount = 0;
            int progress = 0;
            if (value != null) {
                totalCount = value.second;
                progress = value.first;
            }
            totalCount++;

            if (colorGrid[area.getY() * gridWidth + area.getX()] == 0) {
                progress++;
            }
            stats.put(color, new Pair<>(progress, totalCount));
        }
        return stats;
    }

    public ColoringProcessResult getColoringProcessResult() {
        return new ColoringProcessResult(stateBitmap, originalBitmap, areas, areaIds, colorGrid, initialColors);
    }

    /**
     * Returns the field itself; restoreProgress may already have removed completed colors from it.
     */
    public List<ColorInfo> getColors() {
        return colors;
    }

    public float getMinUnfinishedColors() {
        return minUnfinishedColors;
    }

    public Bitmap getState() {
        return stateBitmap;
    }

    public int getUndoProgress() {
        return undoProgress;
    }

    /**
     * Builds the overlay preview and halves the size after each OutOfMemoryError: 1024, then 512,
     * 256 and so on.
     */
    public Bitmap getWinPreview() {
        Bitmap bitmap = null;
        int size = 1024;
        while (bitmap == null) {
            try {
                bitmap = DataManager.getInstance().overlayBitmaps(stateBitmap, originalBitmap, size);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            size /= 2;
        }
        return bitmap;
    }

    /**
     * Draws the scaled state, then originalBitmap or winPicture over the same rect, then the
     * labels. Each label is sized from its area size and the scale, skipped below minTextSize and
     * capped at maxTextSize. It is culled when its anchor lies more than one font size outside the
     * view, and drawn only while the anchor is unfilled.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (level == null || stateBitmap == null) {
            return;
        }

        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }

        // On-screen rect of the grid, with its corners truncated to ints.
        drawRect.set((int) offset.x, (int) offset.y, (int) (offset.x + gridWidth * scale), (int) (offset.y + gridHeight * scale));

        if (previewActive) {
            canvas.drawColor(Color.GRAY);
            paint.setColor(Color.WHITE);
            canvas.drawRect(drawRect, paint);
        }

        canvas.drawBitmap(stateBitmap, null, drawRect, paint);
        if (showingPicture) {
            canvas.drawPicture(winPicture, drawRect);
        } else {
            canvas.drawBitmap(originalBitmap, null, drawRect, paint);
        }

        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        for (ColorArea ca : areas) {
            // For example, area size 10 at scale 3 gives 24 px.
            float fontSize = ca.getSize() * scale * 0.8f;
            if (fontSize < minTextSize) {
                continue;
            }
            if (fontSize > maxTextSize) {
                fontSize = maxTextSize;
            }
            paint.setTextSize(fontSize);

            float x = ca.getX() * scale + offset.x;
            if (x < -fontSize || x > getWidth() + fontSize) {
                continue;
            }

            // Subtracting half of ascent plus descent centers the digits vertically on the anchor.
            float y = ca.getY() * scale - (paint.descent() + paint.ascent()) / 2 + offset.y;
            if (y < 0 - fontSize || y > getHeight() + fontSize) {
                continue;
            }

            if (!(colorGrid[ca.getY() * gridWidth + ca.getX()] == Color.GRAY || colorGrid[ca.getY() * gridWidth + ca.getX()] == Color.LTGRAY ||
                    colorGrid[ca.getY() * gridWidth + ca.getX()] == 0)) {
                continue;
            }

            // Linear lookup in the color list; the label stays 0 when the color is absent.
            int label = 0;
            for (int i = 0; i < colors.size(); i++) {
                if (ca.getColorId() == colors.get(i).getColor()) {
                    label = colors.get(i).getNumber();
                    break;
                }
            }

            canvas.drawText(String.valueOf(label), x, y, paint);
        }
    }

    /**
     * In booster mode, the stroke fills areas for one second after touch-down and the mode ends on
     * release. Otherwise touch-down tries a tap fill. Moving more than 20 px cancels the pending
     * tap, moving more than 10 px pans or pinches, and a second pointer switches to pinch. Release
     * may spend a booster during preview and always drops the delayed tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (animating || level == null) {
            return super.onTouchEvent(event);
        }

        if (boosterMode) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartTime = System.currentTimeMillis();
                    paintAlongStroke(event);
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Moves more than a second after touch-down are consumed without painting,
                    // which limits one booster to a one-second stroke.
                    if (System.currentTimeMillis() >= touchStartTime + 1000) {
                        return true;
                    }
                    paintAlongStroke(event);
                    break;

                case MotionEvent.ACTION_UP:
                    boosterMode = false;
                    lastGridX = -1;
                    lastGridY = -1;
                    touchStartTime = 0;
                    break;
            }

            return true;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tapPending = true;
                downX = event.getX();
                downY = event.getY();
                handleTap(event);
                break;

            case MotionEvent.ACTION_MOVE:
                if (Math.abs(downX - event.getX()) > 20 || Math.abs(downY - event.getY()) > 20) {
                    tapPending = false;
                }
                // Between 10 and 20 px, the pan has started while the tap is still pending.
                if (gestureActive && (Math.abs(downX - event.getX()) > 10 || Math.abs(downY - event.getY()) > 10)) {
                    handleMove(event);
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                pointerMode = 1;
                lastPointerDistance = getPointerDistance(event);
                tapPending = false;
                break;

            case MotionEvent.ACTION_UP:
                // A release counts as a booster tap only during preview, and only if no move or
                // second pointer cancelled the tap.
                boolean afterPreview = previewActive && tapPending;
                if (afterPreview) {
                    useBooster(event);
                }
                if (gestureActive) {
                    resetGesture();
                }
                handler.removeCallbacksAndMessages(null);
                tapPending = false;
                break;
        }
        return true;
    }

    /**
     * Fills, at a touched grid point, every still-unfilled area whose anchor lies within 350 grid
     * cells (Euclidean) of it. The fills are counted, saved and reported as a stroke's are, and
     * then preview ends. Touches left of or above the grid do nothing.
     */
    public void useBooster(MotionEvent event) {
        int gridX = (int) ((event.getX() - offset.x) / scale);
        int gridY = (int) ((event.getY() - offset.y) / scale);
        if (stateBitmap == null || gridX < 0 || gridY < 0 || gridX > stateBitmap.getWidth() || gridY > stateBitmap.getHeight()) {
            return;
        }

        SoundManager.playSoundEffect(SoundManager.SoundEffect.USE_BOOSTER);

        EventBus.getDefault().post(new BoosterUsedEvent(event.getX(), event.getY()));
        double radius = 350;

        List<Step> steps = new ArrayList<>();

        Map<Integer, Integer> coloredStatistics = new HashMap<>();
        Set<Integer> coloredColors = new HashSet<>();
        for (ColorArea area : areas) {
            // The distance is in grid cells, so on screen the reach is 350 * scale pixels; at
            // scale 2 that is 700 px.
            double distance = Math.sqrt((gridX - area.getX()) * (gridX - area.getX()) + (gridY - area.getY()) * (gridY - area.getY()));
            int index = area.getY() * gridWidth + area.getX();

            if (distance < radius && (colorGrid[index] == Color.GRAY || colorGrid[index] == Color.LTGRAY || colorGrid[index] == Color.TRANSPARENT)) {
                if (scaledCoords) {
                    steps.add(new Step(area.getX() * 2, area.getY() * 2));
                } else {
                    steps.add(new Step(area.getX(), area.getY()));
                }
                filledCount++;
                undoProgress++;
                fillAreaOf(area);
                if (milestones.contains(filledCount)) {
                    milestoneReached = true;
                }

                Integer value = coloredStatistics.get(area.getColorId());
                if (value == null) {
                    coloredStatistics.put(area.getColorId(), 1);
                } else {
                    coloredStatistics.put(area.getColorId(), value + 1);
                }

                if (!coloredColors.contains(area.getColorId()) && isColorComplete(area.getColorId())) {
                    coloredColors.add(area.getColorId());
                }
            }
        }

        if (!coloredStatistics.isEmpty()) {
            EventBus.getDefault().post(new IntegerMapWrapper(coloredStatistics));
        }

        if (!coloredColors.isEmpty()) {
            EventBus.getDefault().post(new IntegerSetWrapper(coloredColors));
        }

        DataManager.getInstance().addSavedSteps(level, steps);

        refreshStateBitmap(true);

        previewActive = false;
    }

    /**
     * Leaves preview without using the booster; the redraw removes the backdrop.
     */
    public void cancelPreview() {
        if (level == null) {
            return;
        }
        previewActive = false;
        invalidate();
    }
}
