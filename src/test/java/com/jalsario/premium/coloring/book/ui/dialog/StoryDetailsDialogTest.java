/*
 * Exercises the story details dialog with story1's metadata. One test checks the card's labels and
 * that play reaches the listener once and closes the card. It also checks that a card reopened
 * afterwards reads Continue. The other test builds a reset chain: the details dialog opens a drop
 * dialog, a drop choice opens a confirmation, and only yes runs the recorded action and closes the
 * drop dialog. Listener calls are recorded as strings in a shared list, so their number and order
 * can be asserted exactly.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.AppTestRunner;
import com.jalsario.premium.coloring.book.api.AmazonApi;
import com.jalsario.premium.coloring.book.model.BaseStory;
import com.jalsario.premium.coloring.book.model.StoryMetadata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.AppPreferences;

/**
 * The story card the main screen opens on a story tap, and its reset path as the main screen
 * wires it: story details, then the drop dialog, then the reset confirmation.
 */
@RunWith(AppTestRunner.class)
public class StoryDetailsDialogTest {

    private final AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
    /**
     * Story and metadata come from the app's story API singleton; the title and counts asserted
     * below are those of the story1 sample.
     */
    private final BaseStory story = AmazonApi.getInstance().getStory("story1");
    private final StoryMetadata metadata = AmazonApi.getInstance().getStoryMetadata(story);
    /**
     * Each listener callback appends a string here; tests compare the whole list, so an extra or
     * repeated call fails them.
     */
    private final List<String> calls = new ArrayList<>();

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Builds and shows a new card each time. Reopening after play shows the label a fresh card
     * derives from the saved started flag.
     */
    private DialogStoryDetails open(DialogStoryDetails.StoryDetailsListener listener) {
        DialogStoryDetails details = new DialogStoryDetails(host, metadata, listener);
        details.show();
        return details;
    }

    private final DialogStoryDetails.StoryDetailsListener recording = new DialogStoryDetails.StoryDetailsListener() {
        @Override
        public void onPlay() {
            calls.add("play " + metadata.getId());
        }

        @Override
        public void onResetRequested(String storyId) {
            calls.add("reset " + storyId);
        }
    };

    @Test
    public void playStartsTheStoryOnceAndTheCardThenSaysContinue() {
        DialogStoryDetails details = open(recording);
        assertEquals("The Lost Garden", text(details, R.id.storyTitle));
        assertEquals("2", text(details, R.id.chaptersCountText));
        assertEquals("4", text(details, R.id.slidesCountText));
        assertEquals("Detective", text(details, R.id.genresCountText));
        assertEquals("Play", text(details, R.id.playText));

        details.findViewById(R.id.playButton).performClick();
        run(100);
        // The second click comes after the first has closed the card; the single entry in calls
        // shows play is not sent twice.
        details.findViewById(R.id.playButton).performClick();
        run(100);
        assertEquals(List.of("play story1"), calls);
        assertTrue(AppPreferences.isStoryStarted("story1"));
        assertFalse(details.isShowing());

        assertEquals("Continue", text(open(recording), R.id.playText));
    }

    @Test
    public void resetAsksWhatToRestartAndRunsItOnlyAfterConfirmation() {
        // One-element arrays let the anonymous listeners store the dialogs they create, because
        // captured locals must be effectively final.
        DialogDropStory[] drop = new DialogDropStory[1];
        DialogConfirmResetStory[] confirm = new DialogConfirmResetStory[1];
        // MultiStoryStartActivity: reset opens the drop dialog, a choice there asks for
        // confirmation, and a confirmed reset runs and closes the drop dialog.
        DialogStoryDetails details = open(new DialogStoryDetails.StoryDetailsListener() {
            @Override
            public void onPlay() {
                calls.add("play");
            }

            @Override
            public void onResetRequested(String storyId) {
                drop[0] = new DialogDropStory(host, new DialogDropStory.DropStoryListener() {
                    @Override
                    public void onResetChapter() {
                        confirm(() -> calls.add("reset chapter of " + storyId));
                    }

                    @Override
                    public void onResetStory() {
                        confirm(() -> calls.add("reset " + storyId));
                    }

                    // Both drop choices use this. The confirmation callback runs the recorded
                    // action and then dismisses the drop dialog, so answering no leaves the drop
                    // dialog open for another try.
                    private void confirm(Runnable action) {
                        confirm[0] = new DialogConfirmResetStory(host, () -> {
                            action.run();
                            drop[0].dismiss();
                        });
                        confirm[0].show();
                    }
                });
                drop[0].show();
            }
        });

        details.findViewById(R.id.storyReplayBtn).performClick();
        // A longer 600 ms is allowed here before reading drop[0]; if the drop dialog had not been
        // created, the next line would throw on null.
        run(600);
        assertTrue(drop[0].isShowing());

        drop[0].findViewById(R.id.restartStoryBtn).performClick();
        run(100);
        // No must neither run the action nor close the drop dialog, which the next two asserts
        // check.
        confirm[0].findViewById(R.id.noBtn).performClick();
        run(100);
        assertTrue(calls.isEmpty());
        assertTrue(drop[0].isShowing());

        // The same choice again creates a new confirmation in confirm[0], replacing the one
        // dismissed by no.
        drop[0].findViewById(R.id.restartStoryBtn).performClick();
        run(100);
        confirm[0].findViewById(R.id.yesBtn).performClick();
        run(100);
        assertEquals(List.of("reset story1"), calls);
        assertFalse(confirm[0].isShowing());
        assertFalse(drop[0].isShowing());
    }
}
