/*
 * Opens each dialog the slide list uses, with story1's sample data, and checks what it shows and
 * how it closes. The dialogs are the character and proof descriptions, the chapter-completed
 * dialog that credits energy, and the bonus gems dialog that counts up and closes itself. The
 * end-of-story dialog is also covered. Tests advance the main looper by set amounts so entry
 * animations, delayed credits and self-dismiss timers run before asserting. The chapter test also
 * checks that closing does not credit the energy a second time.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.AppTestRunner;
import com.jalsario.premium.coloring.book.api.AmazonApi;
import com.jalsario.premium.coloring.book.model.BaseStory;
import com.jalsario.premium.coloring.book.model.Chapter;
import com.jalsario.premium.coloring.book.model.Character2;
import com.jalsario.premium.coloring.book.model.Proof2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;

import app.core.EnergyManager;

/**
 * The dialogs the slide list opens as a story goes on (FragmentSlideList's and its adapter's
 * calls): a character's and a proof's description, bonus gems, a finished chapter and the end of
 * the story.
 */
@RunWith(AppTestRunner.class)
public class StorySlideDialogsTest {

    private final AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
    private final BaseStory story = AmazonApi.getInstance().getStory("story1");

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Clicks, then runs a full second of looper time so any delayed close has finished before
     * isShowing is checked.
     */
    private static void tapAndSettle(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void characterDescriptionShowsThePhraseAndClosesOnOk() {
        Character2 ivy = story.getCharacters().get("ivy");
        DescriptionDialog dialog = new DescriptionDialog(host, story, ivy, ivy.getDescriptions().get(1), "story1_03");
        dialog.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The phrase without an image borrows the character's other picture: the full layout.
        assertEquals("Ivy", text(dialog, R.id.name));
        assertEquals("She is not afraid of the dark, or so she says.", text(dialog, R.id.descriptionTextView));
        assertNotNull(dialog.findViewById(R.id.avatar));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.infoRoot).getVisibility());

        tapAndSettle(dialog, R.id.okButton);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void proofDescriptionShowsItsNameAndPhrase() {
        Proof2 key = story.getProofs().get("key");
        DescriptionProofDialog dialog = new DescriptionProofDialog(host, story, key, key.getDescriptions().get(0), "story1_02");
        dialog.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("Greenhouse key", text(dialog, R.id.name));
        assertEquals("Found under the roses, still shiny.", text(dialog, R.id.descriptionTextView));

        tapAndSettle(dialog, R.id.okButton);
        assertFalse(dialog.isShowing());
    }

    private static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void chapterCompletedNamesTheChapterAndCreditsItsEnergyOnce() {
        Chapter second = story.getChapters().get(1);
        // The energy before showing is the baseline; the chapter's 25 is checked as an increase,
        // so any energy already held does not matter.
        int before = EnergyManager.getInstance().getEnergy();
        DialogChapterCompleted dialog = new DialogChapterCompleted(host, story, second);
        dialog.show();
        assertEquals("The Greenhouse", text(dialog, R.id.storyTitle));
        // The second chapter, index 1, is expected to be labelled with the Roman numeral II
        // through the chapter pattern string.
        assertEquals(host.getString(R.string.chapter_pattern, "II"), text(dialog, R.id.chapterPart));
        assertEquals("+25", text(dialog, R.id.energyCount));

        // The reward fades in, then the energy icon flies to the toolbar and is credited there.
        run(3500);
        assertEquals(before + 25, EnergyManager.getInstance().getEnergy());
        assertEquals(String.valueOf(before + 25), text(dialog, R.id.totalEnergy));

        dialog.findViewById(R.id.continueButton).performClick();
        assertFalse(dialog.isShowing());
        // Another second after closing confirms that dismissing does not credit the 25 again.
        run(1000);
        assertEquals(before + 25, EnergyManager.getInstance().getEnergy());
    }

    @Test
    public void bonusGemsCountUpToTheAmountAndClose() {
        BonusGemsDialog dialog = new BonusGemsDialog(host, 5);
        dialog.show();
        // Three seconds of looper time must let the count reach +5 and let the dialog close itself
        // without any tap.
        run(3000);
        assertEquals("+5", text(dialog, R.id.gemsTextView));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void endOfStoryHidesTheToolbarAndClosesOnOk() {
        DialogEndStory dialog = new DialogEndStory(host, story);
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.backButton).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.energyBox).getVisibility());
        ArrayList<View> done = new ArrayList<>();
        // Searches the whole window by text rather than by id; exactly one view must read 100%
        // done.
        dialog.getWindow().getDecorView().findViewsWithText(done, "100% done", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, done.size());

        tapAndSettle(dialog, R.id.okBtn);
        assertFalse(dialog.isShowing());
    }
}
