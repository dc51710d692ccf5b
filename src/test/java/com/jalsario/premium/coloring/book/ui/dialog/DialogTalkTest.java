/*
 * Runs DialogTalk on conversations parsed from the bundled story JSON and waits for each phrase to
 * be typed out before tapping on, under a clock the test moves by hand. conversationSlide takes
 * the story's second slide and sets its conversation on the wrapper. The content server is started
 * before every test so that downloads the dialog begins can complete. awaitPhrase repeats run
 * until the speaker, the text and a fully opaque continue label all match, and tap runs 50 ms
 * after each click.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.coloring.book.stories.R;
import com.google.gson.Gson;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.AppTestRunner;
import com.jalsario.premium.coloring.book.model.Slide;
import com.jalsario.premium.coloring.book.model.SlideWrapper;
import com.jalsario.premium.coloring.book.model.StoryLocal;

import ads.RewardedAdManager;
import app.core.AppPreferences;
import app.core.EnergyManager;

import content.ContentServer;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * A conversation as the slide list opens it (new DialogTalk(activity, storyId, slideWrapper)) for
 * the sample story1's second slide: three phrases typed one by one, then the answer buttons of its
 * branch.
 */
@RunWith(AppTestRunner.class)
public class DialogTalkTest {

    private final AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);

    @Before
    public void server() {
        ContentServer.start();
    }

    private static SlideWrapper conversationSlide(String asset) throws Exception {
        // Reads the story file from the app's assets.
        return conversationSlide(new InputStreamReader(App.getInstance().getAssets().open(asset)));
    }

    private static SlideWrapper conversationSlide(Reader json) {
        StoryLocal story = new Gson().fromJson(json, StoryLocal.class);
        // Index 1 is the second slide, the one whose conversation these tests expect.
        Slide slide = story.getSlides().get(1);
        SlideWrapper wrapper = new SlideWrapper(slide);
        // The conversation is set on the wrapper separately from the slide it came from.
        wrapper.setConversation(slide.getConversation());
        return wrapper;
    }

    /**
     * The dialog's pulses keep animating while it is open, and under Robolectric a running
     * animation never lets the main loop go idle: run its tasks while the clock moves on, letting
     * downloads finish in real time.
     */
    private static void run(long ms) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // run(100) is ten steps, each moving the clock 10 ms and running at most 30 tasks, so a
        // looper that never idles cannot trap the loop.
        for (long t = 0; t < ms; t += 10) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            for (int i = 0; i < 30; i++) {
                looper.runOneTask();
            }
            // The short real sleep gives other threads time to work between steps.
            Thread.sleep(1);
        }
    }

    private static String text(DialogTalk dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Waits until the phrase is typed out and the continue label shows. */
    private static void awaitPhrase(DialogTalk dialog, String name, String phrase) throws InterruptedException {
        // Gives up after 300 rounds of 100 ms of clock time, after which the asserts below report
        // which part did not match.
        for (int i = 0; i < 300 && !(name.equals(text(dialog, R.id.personNameText))
                && phrase.equals(text(dialog, R.id.personText))
                && dialog.findViewById(R.id.continueLabel).getAlpha() == 1f); i++) {
            run(100);
            Thread.sleep(10);
        }
        assertEquals(name, text(dialog, R.id.personNameText));
        assertEquals(phrase, text(dialog, R.id.personText));
        assertEquals(1f, dialog.findViewById(R.id.continueLabel).getAlpha(), 0f);
    }

    private static void tap(DialogTalk dialog, int id) throws InterruptedException {
        dialog.findViewById(id).performClick();
        run(50);
    }

    @Test
    public void phrasesAreTypedOneByOneThenAnAnswerUnlocksItsTail() throws Exception {
        DialogTalk dialog = new DialogTalk(host, "story1", conversationSlide("story1.json"));
        // The energy bar refreshes once a frame, so the main loop goes idle in between.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs at most 1000 tasks and stops as soon as the looper goes idle between frames, all
        // before the dialog is shown.
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());
        // The energy counter already shows the current balance before the dialog is shown.
        assertEquals(String.valueOf(EnergyManager.getInstance().getEnergy()), text(dialog, R.id.totalEnergy));
        dialog.show();
        awaitPhrase(dialog, "Tom", "I found this key under the roses this morning.");

        // Tapping the background moves on to the next phrase once the current one is typed out.
        tap(dialog, R.id.background);
        awaitPhrase(dialog, "Ivy", "That is the greenhouse key. Who dropped it there?");
        tap(dialog, R.id.background);

        // The last phrase is the branch's question with its answer buttons.
        for (int i = 0; i < 50 && dialog.findViewById(R.id.branchFrame).getVisibility() != View.VISIBLE; i++) {
            run(100);
        }
        // The question and the two answers come from story1.json; the third answer slot stays
        // hidden because this branch has two answers.
        assertEquals("No idea. What do we do now?", text(dialog, R.id.branchQuestion));
        assertEquals("Open the greenhouse tonight", text(dialog, R.id.answer1));
        assertEquals("Ask the neighbour first", text(dialog, R.id.answer2));
        assertEquals(View.GONE, dialog.findViewById(R.id.frameAnswer3).getVisibility());
        // Back is ignored while the answers are shown, so the dialog stays open.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // Read first so that the check below is a delta of +1.
        int power = AppPreferences.getEmotion("Power");
        tap(dialog, R.id.frameAnswer1);
        run(3000);
        // The first answer unlocks tail t1 of branch b1, sets the conversation's flag and raises
        // Power by one, and the dialog closes within 3 seconds of clock time.
        assertEquals("story1_b1_t1", AppPreferences.getUnlockedTail("story1_b1"));
        assertTrue(AppPreferences.isFlagSet("story1_d1"));
        assertEquals(power + 1, AppPreferences.getEmotion("Power"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSpeakerWhosePortraitCannotBeHadStillSpeaks() throws Exception {
        // The speaker's image name in the raw JSON is replaced so the portrait cannot be loaded;
        // the test checks only that the phrases still appear.
        String json = new String(App.getInstance().getAssets().open("story1.json").readAllBytes(), StandardCharsets.UTF_8)
                .replace("\"image\": \"tom\"", "\"image\": \"nobody\"");
        DialogTalk dialog = new DialogTalk(host, "story1", conversationSlide(new StringReader(json)));
        dialog.show();
        awaitPhrase(dialog, "Tom", "I found this key under the roses this morning.");
        tap(dialog, R.id.background);
        awaitPhrase(dialog, "Ivy", "That is the greenhouse key. Who dropped it there?");
    }

    @Test
    public void aRewardedAdShownOnCloseClosesTheDialogWhenItEnds() throws Exception {
        // The ad has to finish loading before the conversation ends, so the test waits 200 ms and
        // checks isLoaded first.
        RewardedAdManager.getInstance().ensureInitialized();
        run(200);
        assertTrue(RewardedAdManager.getInstance().isLoaded());
        // The sixth eligible close is the rewarded turn (interval 3, every second one rewarded).
        AppPreferences.setDialogTalkInterstitialCounter(5);
        AppPreferences.setDialogRewardedCounter(1);
        DialogTalk dialog = new DialogTalk(host, "story2", conversationSlide("story2.json"));
        dialog.show();
        awaitPhrase(dialog, "Mr Hale", "Welcome back, miss. Your room is ready.");
        tap(dialog, R.id.background);
        awaitPhrase(dialog, "Grace", "Why is there a candle burning in the east wing?");
        tap(dialog, R.id.background);
        awaitPhrase(dialog, "Mr Hale", "There is no candle in the east wing, miss.");

        // The tap after the last phrase ends the conversation; the ad plays, then it closes.
        tap(dialog, R.id.background);
        // One second of clock time lets the ad finish, after which the conversation's flag is set
        // and the dialog is closed.
        run(1000);
        assertTrue(AppPreferences.isFlagSet("story2_d1"));
        assertEquals(6, AppPreferences.getDialogTalkInterstitialCounter());
        assertFalse(dialog.isShowing());
    }
}
