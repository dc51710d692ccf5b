/*
 * Tests the energy bar of MultiStoryStartActivity, which the MainScreenTest helpers start without
 * its opening dialogs. Energy and the refill clock are seeded straight into the app's storage
 * under the keys energy and energy_restore_start_time before the screen starts. openSlideList
 * marks story2's first picture finished, opens story2 from its card, waits for FragmentSlideList
 * and lays the list out at 1080x1920 so its rows exist; the slide tests then tap the shown next
 * button. One test switches ads to no fill, and the @After method switches fill back on after
 * every test.
 */
package com.jalsario.premium.coloring.book.ui.activity;

import static com.jalsario.premium.coloring.book.ui.activity.MainScreenTest.idle;
import static com.jalsario.premium.coloring.book.ui.activity.MainScreenTest.startMainWithoutDialogs;
import static com.jalsario.premium.coloring.book.ui.activity.MainScreenTest.shown;
import static com.jalsario.premium.coloring.book.ui.activity.MainScreenTest.showing;
import static com.jalsario.premium.coloring.book.ui.activity.MainScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.AppTestRunner;
import com.jalsario.premium.coloring.book.model.DataManager;
import com.jalsario.premium.coloring.book.ui.dialog.DialogNoAds;
import com.jalsario.premium.coloring.book.ui.dialog.DialogNoEnergy;
import com.jalsario.premium.coloring.book.ui.dialog.DialogStoryDetails;
import com.jalsario.premium.coloring.book.ui.fragment.FragmentAchievementDetails;
import com.jalsario.premium.coloring.book.ui.fragment.FragmentSlideList;

import app.core.AchievementManager;
import app.core.EnergyManager;

import com.google.android.gms.ads.MobileAds;

import content.ContentServer;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * The energy bar of the main screen: it counts down to the next point and refills; unlocking the
 * next slide in the slide list spends from it; an achievement stage's reward flies to it and is added.
 */
@RunWith(AppTestRunner.class)
public class EnergyAndAchievementsTest {

    /**
     * One energy point every ten minutes, in milliseconds: 600,000.
     */
    private static final long POINT = 10 * 60 * 1000;

    @Test
    public void energyBarCountsDownAndRefills() throws Exception {
        // 40 of 100 energy, the refill clock started 9 min 30 s ago (10 min per point)
        long started = System.currentTimeMillis() - POINT + 30_000;
        // commit writes synchronously, so both values are in storage before the activity starts.
        App.getInstance().getStorage().edit().putInt("energy", 40).putLong("energy_restore_start_time", started).commit();
        MultiStoryStartActivity activity = startMainWithoutDialogs();
        TextView total = activity.findViewById(R.id.totalEnergy);
        TextView timer = activity.findViewById(R.id.timeToIncrease);
        assertEquals("40", total.getText().toString());
        assertEquals(View.VISIBLE, timer.getVisibility());
        String before = timer.getText().toString();
        // With about 30 s left the timer reads 00:30 or slightly less, so the pattern accepts
        // 00:00 to 00:39.
        assertTrue(before, before.matches("00:[0-3][0-9]"));

        // A real second passes; after idling, the new text sorts lower as a string, for example
        // 00:29 before 00:30.
        Thread.sleep(1100);
        idle();
        assertTrue(timer.getText().toString().compareTo(before) < 0);

        // ten more minutes pass: one point refilled, the next one counted from the refill
        App.getInstance().getStorage().edit().putLong("energy_restore_start_time", started - POINT).commit();
        idle();
        assertEquals("41", total.getText().toString());
        assertTrue(timer.getText().toString().matches("00:[0-3][0-9]"));
    }

    @Test
    public void claimingAnAchievementStageFliesTheRewardToTheEnergyBarAndAddsIt() {
        // one story finished: the first stage of "stories" (target 1, reward 20) is ready
        AchievementManager.onStoryCompleted();
        MultiStoryStartActivity activity = startMainWithoutDialogs();
        TextView total = activity.findViewById(R.id.totalEnergy);
        // Energy is full at 100 when nothing has been seeded.
        assertEquals("100", total.getText().toString());
        tap(activity.findViewById(R.id.settings));
        tap(activity.findViewById(R.id.achievementsText));
        RecyclerView achievements = activity.findViewById(R.id.achievementsRecyclerView);
        // The list is measured and laid out by hand so that findViewHolderForAdapterPosition finds
        // the row; the row's adapter position equals AchievementManager.TYPE_STORIES.
        achievements.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        achievements.layout(0, 0, 1080, 1920);
        tap(achievements.findViewHolderForAdapterPosition(AchievementManager.TYPE_STORIES).itemView);
        assertTrue(shown(activity) instanceof FragmentAchievementDetails);

        TextView claim = activity.findViewById(R.id.currentAchievementStageStatus);
        assertTrue(claim.isEnabled());
        assertEquals("20", ((TextView) activity.findViewById(R.id.achievementEnergyReward)).getText().toString());
        tap(claim);
        // the reward label flew to the bar and landed: hidden, back in place, the energy added
        TextView flying = activity.findViewById(R.id.energyRewardView);
        assertEquals("20", flying.getText().toString());
        assertEquals(View.GONE, flying.getVisibility());
        assertEquals(0f, flying.getTranslationY(), 0f);
        // 100 + 20 = 120 once the reward lands.
        assertEquals("120", total.getText().toString());
        // the next stage (3 stories) is shown, not yet reached
        assertFalse(claim.isEnabled());
    }

    /** Story 2 (three slides, no chapters) opened from its card, the slide list laid out. */
    static RecyclerView openSlideList() throws Exception {
        // the first picture coloured: the next slide is offered
        DataManager.getInstance().markGamesFinished(Collections.singleton("stories/story2_01"));
        ContentServer.start();
        MultiStoryStartActivity activity = startMainWithoutDialogs();
        RecyclerView stories = activity.findViewById(R.id.recyclerView);
        tap(StoryOpenTest.card(stories, "story2").findViewById(R.id.storyStartBtn));
        Dialog details = ShadowDialog.getLatestDialog();
        // The details dialog may not appear; when it does, its play button opens the story.
        if (details instanceof DialogStoryDetails) {
            tap(details.findViewById(R.id.playButton));
        }
        Fragment story = null;
        // Polls up to 300 times at 50 ms, about 15 s, running the main looper each time, until the
        // shown fragment is the slide list; on failure the assertion message prints whatever
        // fragment is shown.
        for (int i = 0; i < 300 && !(story instanceof FragmentSlideList); i++) {
            Thread.sleep(50);
            idle();
            story = shown(activity);
        }
        assertTrue(String.valueOf(story), story instanceof FragmentSlideList);
        RecyclerView slides = story.getView().findViewById(R.id.recyclerView);
        // A fixed size makes the list create its rows before the buttons are looked up.
        slides.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        slides.layout(0, 0, 1080, 1920);
        return slides;
    }

    /** The shown "next slide" button of the slide list. */
    private static View nextButton(RecyclerView slides) {
        // Only attached rows are searched, and the first whose next button is shown is returned;
        // if none is shown, an AssertionError is thrown.
        for (int i = 0; i < slides.getChildCount(); i++) {
            View next = slides.getChildAt(i).findViewById(R.id.nextButtonClick);
            if (next != null && next.isShown()) {
                return next;
            }
        }
        throw new AssertionError("no next-slide button shown");
    }

    @Test
    public void unlockingTheNextSlideSpendsEnergy() throws Exception {
        RecyclerView slides = openSlideList();
        MultiStoryStartActivity activity = (MultiStoryStartActivity) slides.getContext();
        TextView total = activity.findViewById(R.id.totalEnergy);
        assertEquals("100", total.getText().toString());

        tap(nextButton(slides));
        // A short real wait and an idle let the energy spend and the bar update run.
        Thread.sleep(50);
        idle();

        int energy = EnergyManager.getInstance().getEnergy();
        // The amount spent is not asserted, only that energy fell below 100 and that the bar shows
        // the new value.
        assertTrue(String.valueOf(energy), energy < 100);
        assertEquals(String.valueOf(energy), total.getText().toString());
    }

    @After
    public void adsFillAgain() {
        // The no-fill switch is static, so it is turned back off after every test, whichever test
        // set it.
        MobileAds.setNoFillForTests(false);
    }

    @Test
    public void withTooLittleEnergyTheNextButtonOffersAnAdThenTheNoEnergyDialog() throws Exception {
        // Zero energy, with the refill clock starting now, so no point comes back during the test.
        App.getInstance().getStorage().edit().putInt("energy", 0)
                .putLong("energy_restore_start_time", System.currentTimeMillis()).commit();
        MobileAds.setNoFillForTests(true);
        RecyclerView slides = openSlideList();
        View next = nextButton(slides);
        View item = slides.findContainingItemView(next);
        // With no energy, the row holding the next button shows the ad icon.
        assertEquals(View.VISIBLE, item.findViewById(R.id.slideAdsIcon).getVisibility());

        // the ad finds no fill: the no-ads dialog; its OK gives the button back with its price
        tap(next);
        assertTrue(showing(DialogNoAds.class));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.noAdsOkBtn));
        // After OK, the ad icon is gone and the energy price is shown instead.
        assertEquals(View.GONE, item.findViewById(R.id.slideAdsIcon).getVisibility());
        assertEquals(View.VISIBLE, item.findViewById(R.id.energyPrice).getVisibility());

        // A second tap, with energy still at 0, opens the no-energy dialog and spends nothing.
        tap(next);
        assertTrue(showing(DialogNoEnergy.class));
        assertEquals(0, EnergyManager.getInstance().getEnergy());
    }
}
