/*
 * Holds an immutable Level reference set by the constructor and returned by getLevel.
 */
package app.holders;

import com.jalsario.premium.coloring.book.model.Level;

public class LevelWrapper {
    private final Level level;

    public LevelWrapper(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }
}
