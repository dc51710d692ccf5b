/*
 * Drives the story3 intro dialog one tap at a time. It checks that the first text and its plate
 * image are bound at adapter position 0. Two more taps bring the list to three items without
 * setting the shown flag, and the third tap sets that flag and dismisses the dialog.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import app.core.AppPreferences;

/**
 * The intro of story3, opened by the main screen before that story: texts appear one per tap on
 * their plate, and the last tap marks the intro shown.
 */
@RunWith(AppTestRunner.class)
public class Story3IntroDialogTest {

    /**
     * Alternates real sleeps, which let a background thread make progress, with 500 ms of
     * simulated main-looper time. Twenty rounds give about 0.5 s of wall time and 10 s of looper
     * time.
     */
    private static void settle() throws InterruptedException {
        // Picasso decodes the plate on its own thread and hands it to the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    @Test
    public void textsAppearOnTheirPlateOnePerTapUntilTheEnd() throws InterruptedException {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        DialogStory3Intro intro = new DialogStory3Intro(host);
        intro.show();
        settle();

        RecyclerView list = intro.findViewById(R.id.introRecyclerView);
        // Position 0 must be bound after settling; a null holder means the list has not laid out
        // that row and fails the assertion below.
        RecyclerView.ViewHolder newest = list.findViewHolderForAdapterPosition(0);
        assertNotNull(newest);
        assertEquals("It is five minutes to midnight.",
                ((TextView) newest.itemView.findViewById(R.id.text)).getText().toString());
        assertNotNull(((ImageView) newest.itemView.findViewById(R.id.textPlate)).getDrawable());

        for (int tap = 0; tap < 2; tap++) {
            intro.findViewById(R.id.touchView).performClick();
            settle();
        }
        assertEquals(3, list.getAdapter().getItemCount());
        assertFalse(AppPreferences.isIntroStoryShown("story3"));

        // This third tap comes when all three texts are listed and is the one that ends the intro.
        intro.findViewById(R.id.touchView).performClick();
        settle();
        assertTrue(AppPreferences.isIntroStoryShown("story3"));
        assertFalse(intro.isShowing());
    }
}
