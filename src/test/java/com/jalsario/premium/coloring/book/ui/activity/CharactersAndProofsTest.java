/*
 * Opens the characters and proofs screens for story1, taps the first cell of the grid and opens
 * the descriptions screen that the cell starts, checking how many descriptions it lists. open
 * builds each activity through setup and then runs 300 ms of main-looper time so that work posted
 * after setup is done before any count is read. storyWithTwoFinishedSlides marks the first two
 * slides finished through DataManager, and a descriptions screen with nothing to show finishes
 * itself.
 */
package com.jalsario.premium.coloring.book.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.AppTestRunner;
import com.jalsario.premium.coloring.book.api.AmazonApi;
import com.jalsario.premium.coloring.book.model.BaseStory;
import com.jalsario.premium.coloring.book.model.DataManager;
import com.jalsario.premium.coloring.book.model.Slide;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The characters and proofs screens the settings menu opens for a story: a cell opens the
 * descriptions of the slides finished so far.
 */
@RunWith(AppTestRunner.class)
public class CharactersAndProofsTest {

    private static BaseStory storyWithTwoFinishedSlides() {
        BaseStory story = AmazonApi.getInstance().getStory("story1");
        // subList(0, 2) takes the first two slides, and each is marked finished through the Level
        // it converts to.
        for (Slide slide : story.getSlides().subList(0, 2)) {
            DataManager.getInstance().markLevelFinished(slide.toLevel());
        }
        return story;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // 300 ms of main-looper time lets work that the screen posts after setup run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    private static Intent tapFirstCell(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Clicks the first attached cell; the started intent is read from the shadow activity
        // instead of being launched.
        grid.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aCharacterCellOpensItsDescriptionsOfFinishedSlides() {
        BaseStory story = storyWithTwoFinishedSlides();
        CharactersActivity characters = open(CharactersActivity.class, CharactersActivity.createIntent(App.getInstance(), story));
        assertFalse(characters.isFinishing());
        // Two character cells are listed for the story with two finished slides.
        assertEquals(2, ((RecyclerView) characters.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        Intent next = tapFirstCell(characters);
        assertEquals(DescriptionsActivity.class.getName(), next.getComponent().getClassName());
        DescriptionsActivity descriptions = open(DescriptionsActivity.class, next);
        // Ivy has two descriptions; only the one of the finished first slide shows.
        assertFalse(descriptions.isFinishing());
        assertEquals(1, ((RecyclerView) descriptions.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        descriptions.findViewById(R.id.backButton).performClick();
        // ButterKnife takes the next click only after the main looper has run once more.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(descriptions.isFinishing());
    }

    @Test
    public void aProofCellOpensItsDescriptionsAndAStoryWithoutFinishedSlidesShowsNone() {
        BaseStory story = AmazonApi.getInstance().getStory("story1");
        // With no slide finished yet, the proof descriptions under the key "key" have nothing to
        // show, so the screen finishes itself.
        DescriptionsProofActivity none = open(DescriptionsProofActivity.class,
                DescriptionsProofActivity.createIntent(App.getInstance(), story, story.getProofs().get("key")));
        assertTrue(none.isFinishing());

        // The slides are marked finished only after the first screen was opened, so the proofs
        // screen opened next sees them.
        storyWithTwoFinishedSlides();
        ProofsActivity proofs = open(ProofsActivity.class, ProofsActivity.createIntent(App.getInstance(), story));
        Intent next = tapFirstCell(proofs);
        assertEquals(DescriptionsProofActivity.class.getName(), next.getComponent().getClassName());
        DescriptionsProofActivity descriptions = open(DescriptionsProofActivity.class, next);
        assertFalse(descriptions.isFinishing());
        assertEquals(1, ((RecyclerView) descriptions.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The settings view is hidden on the proof descriptions screen.
        assertEquals(View.GONE, descriptions.findViewById(R.id.settings).getVisibility());
    }
}
