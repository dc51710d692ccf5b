/*
 * Checks DataManager's per-level storage through its singleton: saved colouring steps, the saved
 * progress picture, the finished flag and its upload queue, the sync on sign-in that empties that
 * queue, and the reset done through AmazonApi. Every test uses the level story1_01 and reads back
 * what it has just written.
 */
package com.jalsario.premium.coloring.book.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.jalsario.premium.coloring.book.AppTestRunner;
import com.jalsario.premium.coloring.book.api.AmazonApi;

import app.core.AppFiles;
import app.core.AppPreferences;
import content.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class DataManagerTest {

    private final Level level = new Level("stories/story1_01");

    @Test
    public void savedStepsAreReadBackInOrder() {
        // A single step and then a list of two are appended in the order given, and the read keeps
        // that order, so index 0 is (3, 4) and index 2 has y 8.
        DataManager.getInstance().addSavedStep(level, new Step(3, 4));
        DataManager.getInstance().addSavedSteps(level, Arrays.asList(new Step(5, 6), new Step(7, 8)));

        List<Step> steps = DataManager.getInstance().getSavedSteps(level);

        assertEquals(3, steps.size());
        assertEquals(3, steps.get(0).getX());
        assertEquals(8, steps.get(2).getY());
        // Steps are kept per level name; a different name yields an empty list, not null.
        assertTrue(DataManager.getInstance().getSavedSteps(new Level("stories/other")).isEmpty());
    }

    @Test
    public void aProgressPictureAlreadyOfThePreviewSizeIsSaved() {
        // The periodic save hands over an immutable copy of the state.
        Bitmap state = Bitmap.createBitmap(new int[]{Color.GRAY, Color.RED, Color.RED, Color.RED}, 2, 2, Bitmap.Config.ARGB_8888);
        // The 2x2 state already has the preview size given as the last argument. Its grey pixel
        // reads back from the file as white, while its red pixels stay red.
        DataManager.getInstance().saveLevelImage(level, state, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), 2);

        Bitmap saved = BitmapFactory.decodeFile(AppFiles.getImageFile(level.getFileName()).getPath());
        assertEquals(Color.WHITE, saved.getPixel(0, 0));
        assertEquals(Color.RED, saved.getPixel(1, 0));
    }

    @Test
    public void finishedLevelIsReadBackAndQueuedForUpload() {
        assertFalse(DataManager.getInstance().isLevelFinished(level));

        DataManager.getInstance().markLevelFinished(level);

        assertTrue(DataManager.getInstance().isLevelFinished(level));
        assertTrue(DataManager.getInstance().isGameFinished("stories/story1_01"));
        // Marking the level finished also queues it once for upload.
        assertEquals(1, DataManager.getInstance().getFinishedLevelsToUpload().size());
    }

    @Test
    public void aPlayerWhoSignsInHasTheFinishedLevelsSyncedAndTheQueueEmptied() throws InterruptedException {
        ContentServer.start();
        DataManager.getInstance().markLevelFinished(level);
        assertEquals(1, DataManager.getInstance().getFinishedLevelsToUpload().size());

        // Saving login data starts the sync in the background. The loop polls up to 200 times at
        // 50 ms, about 10 s, and runs the main looper on each round so that callbacks posted there
        // can complete.
        AppPreferences.saveLoginData("player1", "player1@example.com", "Player One", false);
        for (int i = 0; i < 200 && DataManager.getInstance().getFinishedLevelsToUpload() != null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // After the sync the queue is null rather than empty, and the finished flag stays set.
        assertNull(DataManager.getInstance().getFinishedLevelsToUpload());
        assertTrue(DataManager.getInstance().isLevelFinished(level));
    }

    @Test
    public void resetClearsStepsAndFinishedFlags() {
        DataManager.getInstance().addSavedStep(level, new Step(3, 4));
        DataManager.getInstance().markLevelFinished(level);

        // Clearing all levels through AmazonApi also drops DataManager's saved steps and finished
        // flag for this level.
        AmazonApi.getInstance().clearAllLevels();

        assertFalse(DataManager.getInstance().isLevelFinished(level));
        assertTrue(DataManager.getInstance().getSavedSteps(level).isEmpty());
    }
}
