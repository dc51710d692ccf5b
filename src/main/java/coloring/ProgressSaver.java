package coloring;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.jalsario.premium.coloring.book.model.DataManager;
import com.jalsario.premium.coloring.book.model.Level;

/**
 * Writes a level's progress picture (the painted state under the outline, at the preview size),
 * which the slide list shows. The periodic save writes a copy of the state in the background and
 * is skipped while an earlier one is still writing; a forced save (the screen is left) writes at
 * once.
 */
public class ProgressSaver {
    private static volatile boolean saving;

    public static void save(Level level, Bitmap state, Bitmap outline, int size, boolean force) {
        if (force) {
            DataManager.getInstance().saveLevelImage(level, state, outline, size);
            return;
        }
        if (saving) {
            return;
        }
        saving = true;
        Bitmap copy = state.copy(Bitmap.Config.ARGB_8888, false);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                DataManager.getInstance().saveLevelImage(level, copy, outline, size);
            } finally {
                saving = false;
            }
        });
    }
}
