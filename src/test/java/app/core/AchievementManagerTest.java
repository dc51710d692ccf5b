/*
 * Tests AchievementManager's static state together with the preference counters it reads. The test
 * class itself is registered on the default EventBus and records ShowNewAchievementEvent and
 * HideNewAchievementEvent. setUp zeros lastSyncTime before syncing so the stored achievements are
 * read again. One test finishes a story, then claims and saves the first stories stage: a hide
 * event follows and the claim persists. The other feeds picture and reaction counters into their
 * stages; a show event comes only once the pictures stage reaches 5.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsario.premium.coloring.book.AppTestRunner;
import com.jalsario.premium.coloring.book.model.Achievement;
import com.jalsario.premium.coloring.book.model.AchievementStage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import events.HideNewAchievementEvent;
import events.ShowNewAchievementEvent;

@RunWith(AppTestRunner.class)
public class AchievementManagerTest {

    /**
     * Events in arrival order; the tests look only at the last one.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onShow(ShowNewAchievementEvent e) {
        events.add(e);
    }

    @Subscribe
    public void onHide(HideNewAchievementEvent e) {
        events.add(e);
    }

    @Before
    public void setUp() {
        // A fresh install: the stored state is read again.
        AchievementManager.lastSyncTime = 0L;
        AchievementManager.syncAchievements();
        // Registered after the sync, so events from reading the stored state are not recorded.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Linear search by id that fails the test with an AssertionError instead of returning null.
     */
    private static Achievement find(int type) {
        for (Achievement achievement : AchievementManager.getAchievements()) {
            if (achievement.getId() == type) {
                return achievement;
            }
        }
        throw new AssertionError("no achievement " + type);
    }

    @Test
    public void completingAStoryReachesTheFirstStageAndClaimingItHidesTheBadge() {
        AchievementStage first = find(AchievementManager.TYPE_STORIES).getStages().get(0);
        // A zero start relies on each test beginning from fresh stored state.
        assertEquals(0, first.getProgress());

        AchievementManager.onStoryCompleted();

        // One completed story brings this first stage to its target.
        assertEquals(first.getTarget(), first.getProgress());
        assertTrue(events.get(events.size() - 1) instanceof ShowNewAchievementEvent);

        int before = EnergyManager.getInstance().getEnergy();
        // The claim is done by hand: add the stage's reward energy, mark it received, then save.
        // The save is expected to post the hide event.
        EnergyManager.getInstance().addEnergy(first.getReward());
        first.setReceived(true);
        AchievementManager.saveStage(first);

        assertEquals(before + first.getReward(), EnergyManager.getInstance().getEnergy());
        assertTrue(events.get(events.size() - 1) instanceof HideNewAchievementEvent);

        // The claim is kept: reading the stored state again finds it claimed.
        AchievementManager.lastSyncTime = 0L;
        // The in-memory flag is flipped back, so the assertion proves the sync restores it from
        // storage into this same stage object.
        first.setReceived(false);
        AchievementManager.syncAchievements();
        assertTrue(first.isReceived());
    }

    @Test
    public void progressCountsFinishedPicturesAndReactions() {
        // Four finished pictures leave the first pictures stage short of its target, so the last
        // event is a hide.
        for (int i = 0; i < 4; i++) {
            AppPreferences.incrementAchievementFinishedLevels();
        }
        // One Romantic reaction, expected to count as 1 on the romantic achievement's first stage.
        AppPreferences.incrementEmotion("Romantic");
        AchievementManager.checkAchievements();

        AchievementStage pictures = find(AchievementManager.TYPE_PICTURES).getStages().get(0);
        assertEquals(4, pictures.getProgress());
        assertTrue(events.get(events.size() - 1) instanceof HideNewAchievementEvent);
        assertEquals(1, find(AchievementManager.TYPE_ROMANTIC).getStages().get(0).getProgress());

        // The fifth picture reaches the stage's target of 5. The stage stays unclaimed, and a show
        // event is posted.
        AppPreferences.incrementAchievementFinishedLevels();
        AchievementManager.checkAchievements();
        assertEquals(5, pictures.getProgress());
        assertFalse(pictures.isReceived());
        assertTrue(events.get(events.size() - 1) instanceof ShowNewAchievementEvent);
    }
}
