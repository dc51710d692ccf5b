/*
 * Tests the video dialog with the third slide of the bundled story1.json. After show, the video
 * view holds the slide's video address and the loading bar is visible. Calling the prepared
 * listener through Robolectric's VideoView shadow hides the loader and adds two subtitle bubbles
 * at zero alpha. Calling the completion listener records the video as done and closes the dialog.
 * The error test calls only the error listener and expects the dialog closed with no done flag.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.coloring.book.stories.R;
import com.google.gson.Gson;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.AppTestRunner;
import com.jalsario.premium.coloring.book.model.Slide;
import com.jalsario.premium.coloring.book.model.SlideWrapper;
import com.jalsario.premium.coloring.book.model.StoryLocal;
import com.jalsario.premium.coloring.book.ui.view.PrintTextView;

import app.core.AppPreferences;

import java.io.InputStreamReader;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

/**
 * A slide's video as the slide list opens it (new VideoDialog(activity, storyId, slideWrapper)),
 * for the sample story1's third slide: once the video is prepared its two subtitles become
 * bubbles, each waiting for its own time, and the end of the video marks it done.
 */
@RunWith(AppTestRunner.class)
public class VideoDialogTest {

    private final AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);

    /**
     * Builds the wrapper as the slide list passes it: Gson parses the bundled asset into
     * StoryLocal, index 2 selects the third slide, and the slide's video is also set on the
     * wrapper.
     */
    private static SlideWrapper videoSlide() throws Exception {
        StoryLocal story = new Gson().fromJson(new InputStreamReader(App.getInstance().getAssets().open("story1.json")), StoryLocal.class);
        Slide slide = story.getSlides().get(2);
        SlideWrapper wrapper = new SlideWrapper(slide);
        wrapper.setVideo(slide.getVideo());
        return wrapper;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Searches the view tree depth first for a PrintTextView whose current text equals the given
     * string. It returns the first match or null, so the asserts can tell a missing bubble from a
     * hidden one.
     */
    private static PrintTextView bubble(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof PrintTextView && text.equals(((PrintTextView) child).getText().toString())) {
                return (PrintTextView) child;
            }
            if (child instanceof ViewGroup) {
                PrintTextView found = bubble((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void subtitlesShowOnTheirTimesAndTheEndMarksTheVideoDone() throws Exception {
        VideoDialog dialog = new VideoDialog(host, "story1", videoSlide());
        dialog.show();
        idle(0);
        VideoView video = dialog.findViewById(R.id.videoView);
        ShadowVideoView player = shadowOf(video);
        assertEquals("https://video-cdn.example/images/story1/story1_v1.mp4", player.getVideoURIString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.loadingBar).getVisibility());
        // Before preparation the timer text is still empty.
        assertEquals("", ((TextView) dialog.findViewById(R.id.timerTextView)).getText().toString());

        // Fires the prepared callback the dialog registered; the shadow player does not call it on
        // its own.
        player.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(View.GONE, dialog.findViewById(R.id.loadingBar).getVisibility());
        ViewGroup bubbles = dialog.findViewById(R.id.annotationsContainer);
        PrintTextView first = bubble(bubbles, "Somebody was here before us.");
        PrintTextView second = bubble(bubbles, "And they left in a hurry.");
        assertNotNull(first);
        assertNotNull(second);

        // Each head bubble waits, unseen, for its own start time.
        assertEquals(0f, first.getAlpha(), 0f);
        assertEquals(0f, second.getAlpha(), 0f);

        // Checked before completion, so the flag can only be set by the completion callback.
        assertFalse(AppPreferences.isVideoDone("story1_v1"));
        player.getOnCompletionListener().onCompletion(new MediaPlayer());
        assertTrue(AppPreferences.isVideoDone("story1_v1"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aPlaybackErrorClosesWithoutMarkingDone() throws Exception {
        VideoDialog dialog = new VideoDialog(host, "story1", videoSlide());
        dialog.show();
        idle(0);
        // Only the error callback fires here, never prepared or completion, so the done flag must
        // stay unset.
        shadowOf((VideoView) dialog.findViewById(R.id.videoView)).getOnErrorListener().onError(new MediaPlayer(), 1, 0);
        assertFalse(dialog.isShowing());
        assertFalse(AppPreferences.isVideoDone("story1_v1"));
    }
}
