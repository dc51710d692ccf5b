package com.jalsario.premium.coloring.book.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.AppTestRunner;

import content.ContentServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The program's start: the splash inflates its bar, downloads the stories' metadata from the
 * content stand-in, fills the bar and opens the main screen with the launch extras.
 */
@RunWith(AppTestRunner.class)
public class StartTest {

    /** What the splash opens once it has loaded; null if it opens nothing. */
    static Intent nextScreen(LoadingActivity splash) throws InterruptedException {
        Intent next = null;
        for (int step = 0; step < 200 && next == null; step++) {
            // The layout is inflated and the metadata downloaded on other threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void splashFillsAfterTheMetadataAndOpensTheMainScreenWithTheLaunchExtras() throws Exception {
        ContentServer.start();
        Intent launch = new Intent(App.getInstance(), LoadingActivity.class)
                .putExtra("from_reminder", true)
                .putExtra("notification_id_key", 42);
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class, launch).setup();
        LoadingActivity splash = controller.get();

        Intent next = nextScreen(splash);
        assertNotNull("the splash opened nothing", next);
        ProgressBar bar = splash.findViewById(R.id.loadingProgressBar);
        assertEquals(100, bar.getProgress());
        assertEquals(MultiStoryStartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("from_reminder", false));
        assertEquals(42, next.getIntExtra("notification_id_key", -1));
        assertTrue(App.debugMode);
        assertTrue(splash.isFinishing());
    }
}
