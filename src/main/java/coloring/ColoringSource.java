package coloring;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds a level's colouring data from its region map (the .colored file: flat colours, one per
 * palette entry) and, for exclusive levels, its texture (the finished artwork).
 * <p>
 * The cells of one colour that touch each other (left, right, up or down) form one area; areas of
 * the same colour share a palette entry. Each area gets the id of its index in {@link #getAreas()}.
 * Two kinds of cells belong to no area and are never paintable:
 * <ul>
 * <li>{@link #NO_AREA} (-1): transparent cells of the map (background, gaps under the lines). They
 * stay 0 in the colour grid.</li>
 * <li>{@link #SPECK} (-2): cells of a region smaller than {@link #MIN_AREA_SIZE} cells, too small to
 * tap or to number. They start painted.</li>
 * </ul>
 * The colour grid starts at 0 (unpainted) for every other cell. The anchor of an area, where its
 * number stands and the cell the game checks to see whether the area is done, is the cell
 * farthest from the area's edge; the label size is that distance in cells.
 */
public class ColoringSource {
    public static final short NO_AREA = -1;
    public static final short SPECK = -2;
    public static final int MIN_AREA_SIZE = 9;

    private static final int UNVISITED = -1;
    // Chamfer 3-4 weights: a straight step costs 3, a diagonal one 4, so a distance / 3 is in cells.
    private static final int STRAIGHT = 3;
    private static final int DIAGONAL = 4;

    private final List<ColorArea> areas = new ArrayList<>();
    private final int[] colorGrid;
    private final short[] areaIds;
    private int[] initialColors;

    public interface ProgressListener {
        /**
         * @param progress 0..1
         */
        void onProgress(double progress);
    }

    public ColoringSource(Bitmap colored, Bitmap texture, ProgressListener listener) {
        int width = colored.getWidth();
        int height = colored.getHeight();
        int count = width * height;

        int[] pixels = new int[count];
        colored.getPixels(pixels, 0, width, 0, 0, width, height);
        if (texture != null) {
            initialColors = new int[count];
            texture.getPixels(initialColors, 0, width, 0, 0, width, height);
            for (int i = 0; i < count; i++) {
                // A texture cell that would read as unpainted or selected takes the map's colour.
                int c = initialColors[i];
                if (c == Color.TRANSPARENT || c == Color.GRAY || c == Color.LTGRAY) {
                    initialColors[i] = pixels[i];
                }
            }
        }
        report(listener, 0.1);

        // Connected regions of one colour, found by a flood fill from each unvisited cell.
        int[] labels = new int[count];
        Arrays.fill(labels, UNVISITED);
        List<Integer> regionColors = new ArrayList<>();
        List<Integer> regionSizes = new ArrayList<>();
        int[] stack = new int[count];
        for (int start = 0; start < count; start++) {
            if (start % width == 0) {
                report(listener, 0.1 + 0.4 * start / count);
            }
            if (labels[start] != UNVISITED || Color.alpha(pixels[start]) == 0) {
                continue;
            }
            int label = regionColors.size();
            int color = pixels[start];
            int size = 0;
            int top = 0;
            stack[top++] = start;
            labels[start] = label;
            while (top > 0) {
                int i = stack[--top];
                size++;
                int x = i % width;
                if (x > 0 && labels[i - 1] == UNVISITED && pixels[i - 1] == color) {
                    labels[i - 1] = label;
                    stack[top++] = i - 1;
                }
                if (x < width - 1 && labels[i + 1] == UNVISITED && pixels[i + 1] == color) {
                    labels[i + 1] = label;
                    stack[top++] = i + 1;
                }
                if (i >= width && labels[i - width] == UNVISITED && pixels[i - width] == color) {
                    labels[i - width] = label;
                    stack[top++] = i - width;
                }
                if (i + width < count && labels[i + width] == UNVISITED && pixels[i + width] == color) {
                    labels[i + width] = label;
                    stack[top++] = i + width;
                }
            }
            regionColors.add(color);
            regionSizes.add(size);
        }
        stack = null;
        report(listener, 0.5);

        // Regions big enough become areas, numbered in the order they were found.
        int regionCount = regionColors.size();
        short[] regionAreaIds = new short[regionCount];
        short nextId = 0;
        for (int r = 0; r < regionCount; r++) {
            if (regionSizes.get(r) < MIN_AREA_SIZE || nextId == Short.MAX_VALUE) {
                regionAreaIds[r] = SPECK;
            } else {
                regionAreaIds[r] = nextId++;
            }
        }

        areaIds = new short[count];
        colorGrid = pixels;
        for (int i = 0; i < count; i++) {
            int label = labels[i];
            if (label == UNVISITED) {
                areaIds[i] = NO_AREA;
                colorGrid[i] = 0;
            } else {
                areaIds[i] = regionAreaIds[label];
                if (areaIds[i] == SPECK) {
                    colorGrid[i] = initialColors == null ? pixels[i] : initialColors[i];
                } else {
                    colorGrid[i] = 0;
                }
            }
        }

        // Runs of one area on each row.
        List<List<Point>> spans = new ArrayList<>();
        for (int a = 0; a < nextId; a++) {
            spans.add(new ArrayList<>());
        }
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int x = 0;
            while (x < width) {
                short id = areaIds[row + x];
                int end = x;
                while (end + 1 < width && areaIds[row + end + 1] == id) {
                    end++;
                }
                if (id >= 0) {
                    spans.get(id).add(new Point(row + x, row + end));
                }
                x = end + 1;
            }
        }
        report(listener, 0.7);

        // Distance of each cell to the nearest cell outside its region (the grid's border counts
        // as outside), in two passes.
        int[] distance = new int[count];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int label = labels[i];
                int d = Math.min(step(labels, distance, width, height, x - 1, y, label, STRAIGHT),
                        step(labels, distance, width, height, x, y - 1, label, STRAIGHT));
                d = Math.min(d, step(labels, distance, width, height, x - 1, y - 1, label, DIAGONAL));
                d = Math.min(d, step(labels, distance, width, height, x + 1, y - 1, label, DIAGONAL));
                distance[i] = d;
            }
        }
        report(listener, 0.8);
        for (int y = height - 1; y >= 0; y--) {
            for (int x = width - 1; x >= 0; x--) {
                int i = y * width + x;
                int label = labels[i];
                int d = Math.min(step(labels, distance, width, height, x + 1, y, label, STRAIGHT),
                        step(labels, distance, width, height, x, y + 1, label, STRAIGHT));
                d = Math.min(d, step(labels, distance, width, height, x + 1, y + 1, label, DIAGONAL));
                d = Math.min(d, step(labels, distance, width, height, x - 1, y + 1, label, DIAGONAL));
                distance[i] = Math.min(distance[i], d);
            }
        }
        report(listener, 0.9);

        // Of the cells farthest from the edge, the one nearest their middle, so a long thin area
        // gets its number half way along.
        int[] farthest = new int[nextId];
        for (int i = 0; i < count; i++) {
            short id = areaIds[i];
            if (id >= 0 && distance[i] > farthest[id]) {
                farthest[id] = distance[i];
            }
        }
        long[] sumX = new long[nextId];
        long[] sumY = new long[nextId];
        int[] cells = new int[nextId];
        for (int i = 0; i < count; i++) {
            short id = areaIds[i];
            if (id >= 0 && distance[i] == farthest[id]) {
                sumX[id] += i % width;
                sumY[id] += i / width;
                cells[id]++;
            }
        }
        int[] anchors = new int[nextId];
        float[] anchorDistances = new float[nextId];
        Arrays.fill(anchors, -1);
        for (int i = 0; i < count; i++) {
            short id = areaIds[i];
            if (id >= 0 && distance[i] == farthest[id]) {
                float dx = i % width - sumX[id] / (float) cells[id];
                float dy = i / width - sumY[id] / (float) cells[id];
                float d = dx * dx + dy * dy;
                if (anchors[id] < 0 || d < anchorDistances[id]) {
                    anchors[id] = i;
                    anchorDistances[id] = d;
                }
            }
        }
        int[] areaColors = new int[nextId];
        for (int r = 0; r < regionCount; r++) {
            if (regionAreaIds[r] >= 0) {
                areaColors[regionAreaIds[r]] = regionColors.get(r);
            }
        }
        for (short a = 0; a < nextId; a++) {
            int anchor = anchors[a];
            areas.add(new ColorArea(a, areaColors[a], anchor % width, anchor / width, distance[anchor] / (float) STRAIGHT, spans.get(a)));
        }
        report(listener, 1.0);
    }

    /**
     * The distance through the neighbour (x, y): its own distance plus the step when it lies in
     * the same region, else just the step.
     */
    private static int step(int[] labels, int[] distance, int width, int height, int x, int y, int label, int weight) {
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return weight;
        }
        int i = y * width + x;
        if (labels[i] != label) {
            return weight;
        }
        return distance[i] + weight;
    }

    private static void report(ProgressListener listener, double progress) {
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    public List<ColorArea> getAreas() {
        return areas;
    }

    public int[] getColorGrid() {
        return colorGrid;
    }

    public short[] getAreaIds() {
        return areaIds;
    }

    public int[] getInitialColors() {
        return initialColors;
    }
}
