package app.core;

import android.graphics.Bitmap;

import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.model.BaseStory;
import com.jalsario.premium.coloring.book.model.Level;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Where the app keeps its files, all under the files directory:
 * levels/ the downloaded level images (named after the level file name, which may hold a folder),
 * level_images/ per level the downloaded preview (last path segment) and the saved progress
 * picture (last path segment + ".png"), music/ the music shop tracks, images/ pictures to share,
 * and each story's downloaded music next to them.
 */
public class AppFiles {

    public static File getLevelsDir() {
        File dir = new File(App.getInstance().getFilesDir(), "levels");
        dir.mkdirs();
        return dir;
    }

    public static File getLevelImagesDir() {
        File dir = new File(App.getInstance().getFilesDir(), "level_images");
        dir.mkdirs();
        return dir;
    }

    /**
     * The level's own data file beside its images.
     */
    public static File getLevelFile(String fileName) {
        return new File(getLevelsDir(), fileName + ".level");
    }

    /**
     * The saved progress picture of a level (PNG).
     */
    public static File getImageFile(String fileName) {
        return new File(getLevelImagesDir(), lastSegment(fileName) + ".png");
    }

    /**
     * The downloaded coloured preview of a level.
     */
    public static File getPreviewFile(String fileName) {
        return new File(getLevelImagesDir(), lastSegment(fileName));
    }

    public static void savePreview(Level level, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(getPreviewFile(level.getFileName()))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the level's downloaded files as used now.
     */
    public static void registerOpenedLevel(Level level) {
        long now = System.currentTimeMillis();
        File[] files = new File(getLevelsDir(), level.getFileName()).getParentFile().listFiles();
        if (files == null) {
            return;
        }
        String name = lastSegment(level.getFileName()) + ".";
        for (File file : files) {
            if (file.getName().startsWith(name)) {
                file.setLastModified(now);
            }
        }
    }

    public static File getMusicFile(int id) {
        File dir = new File(App.getInstance().getFilesDir(), "music");
        dir.mkdirs();
        return new File(dir, id + ".mp3");
    }

    public static String getStoryFileName(BaseStory story) {
        return story.getMusicId() + ".mp3";
    }

    public static File getStoryFile(BaseStory story) {
        return new File(App.getInstance().getFilesDir(), getStoryFileName(story));
    }

    public static File getImagesDir() {
        return new File(App.getInstance().getFilesDir(), "images");
    }

    public static String createImageFileName() {
        return "image_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
    }

    /**
     * Empties the cache directory (downloaded pictures), so they are loaded again.
     */
    public static void clearCache() {
        deleteContents(App.getInstance().getCacheDir());
    }

    /**
     * The first-purchase offers are off once anything has been bought (a purchase count stored
     * under "purchased_sku_" + sku).
     */
    public static boolean isLimitedOffersDisabled() {
        for (Map.Entry<String, ?> entry : App.getInstance().getStorage().getAll().entrySet()) {
            if (entry.getKey().startsWith("purchased_sku_") && entry.getValue() instanceof Integer
                    && (Integer) entry.getValue() > 0) {
                return true;
            }
        }
        return false;
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }

    private static String lastSegment(String fileName) {
        String[] parts = fileName.split("/");
        return parts[parts.length - 1];
    }
}
