package coloring;

import android.graphics.Point;

import java.util.List;

/**
 * One paintable region of a level: the cells of one colour of the region map that touch each
 * other. x, y is the anchor cell, the cell farthest from the region's edge, where the number is
 * drawn; size is that distance, the label size. Each span holds an inclusive run of flat grid
 * indices, from p.x to p.y, on one row.
 */
public class ColorArea {
    private final short areaId;
    private final int colorId;
    private final int x;
    private final int y;
    private final float size;
    private final List<Point> spans;

    public ColorArea(short areaId, int colorId, int x, int y, float size, List<Point> spans) {
        this.areaId = areaId;
        this.colorId = colorId;
        this.x = x;
        this.y = y;
        this.size = size;
        this.spans = spans;
    }

    public short getAreaId() {
        return areaId;
    }

    public int getColorId() {
        return colorId;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public float getSize() {
        return size;
    }

    public List<Point> getSpans() {
        return spans;
    }
}
