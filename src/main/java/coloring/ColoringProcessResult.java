package coloring;

import android.graphics.Bitmap;

import java.util.List;

/**
 * What a finished level hands to the win dialog for the replay of its colouring: the outline, the
 * level's areas and the grid they were painted in. The replay takes each cell's final colour from
 * the grid, so the state bitmap and the texture colours are not kept.
 */
public class ColoringProcessResult {
    private final Bitmap outline;
    private final List<ColorArea> areas;
    private final short[] areaIds;
    private final int[] colorGrid;

    public ColoringProcessResult(Bitmap state, Bitmap outline, List<ColorArea> areas, short[] areaIds, int[] colorGrid, int[] initialColors) {
        this.outline = outline;
        this.areas = areas;
        this.areaIds = areaIds;
        this.colorGrid = colorGrid;
    }

    public Bitmap getOutline() {
        return outline;
    }

    public List<ColorArea> getAreas() {
        return areas;
    }

    public short[] getAreaIds() {
        return areaIds;
    }

    public int[] getColorGrid() {
        return colorGrid;
    }
}
