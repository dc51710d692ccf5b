package coloring;

import android.graphics.Bitmap;

import java.util.List;

/**
 * What a finished level hands to the win dialog for the replay of its colouring: the painted
 * state, the outline, and the level's areas with the grid they were painted in.
 */
public class ColoringProcessResult {
    private final Bitmap state;
    private final Bitmap outline;
    private final List<ColorArea> areas;
    private final short[] areaIds;
    private final int[] colorGrid;
    private final int[] initialColors;

    public ColoringProcessResult(Bitmap state, Bitmap outline, List<ColorArea> areas, short[] areaIds, int[] colorGrid, int[] initialColors) {
        this.state = state;
        this.outline = outline;
        this.areas = areas;
        this.areaIds = areaIds;
        this.colorGrid = colorGrid;
        this.initialColors = initialColors;
    }

    public Bitmap getState() {
        return state;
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

    public int[] getInitialColors() {
        return initialColors;
    }
}
