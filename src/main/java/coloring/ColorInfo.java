package coloring;

/**
 * One palette entry: a colour of the level (ARGB, also its id), its number 1..n, and whether all
 * its areas are filled.
 */
public class ColorInfo {
    private final int color;
    private int number;
    private boolean completed;

    public ColorInfo(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
