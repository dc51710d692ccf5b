/*
 * Checks the reward claim of the finished-achievement dialog against real model objects. A
 * two-stage achievement whose first stage has met its goal is shown. The claim button adds that
 * stage's reward to the shared energy singleton and marks the stage received, and the dialog then
 * redraws for the next stage. Energy is compared as a delta from a value read before the dialog
 * opens.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.AppTestRunner;
import com.jalsario.premium.coloring.book.model.Achievement;
import com.jalsario.premium.coloring.book.model.AchievementStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;

import app.core.EnergyManager;

/**
 * The new-achievement dialog, opened by the main screen when a stage's goal is reached: the
 * stage's reward is claimed once and the next stage takes its place.
 */
@RunWith(AppTestRunner.class)
public class FinishedAchievementDialogTest {

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not in the dialog's layout.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theReachedStageIsClaimedOnceAndTheNextOneFollows() {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        // As the asserts below show, the fourth argument is the goal shown after the slash and the
        // fifth is the energy granted. So progress 5 on goal 5 reads 5/5, and the claim pays 20.
        AchievementStage first = new AchievementStage(1, 1, "Colour 5 pictures", 5, 20, R.drawable.energy_1);
        AchievementStage second = new AchievementStage(1, 2, "Colour 10 pictures", 10, 40, R.drawable.energy_2);
        first.setProgress(5);
        // The second stage also has progress 5, so once it becomes current it reads 5/10 and its
        // claim button is disabled.
        second.setProgress(5);
        Achievement achievement = new Achievement(1, "Painter", Arrays.asList(first, second));
        // Read before the dialog opens because the energy singleton carries state across tests, so
        // only the change of 20 is asserted.
        int energy = EnergyManager.getInstance().getEnergy();

        DialogFinishedAchievement dialog = new DialogFinishedAchievement(host, achievement);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Colour 5 pictures", text(dialog, R.id.currentAchievementStageTask));
        assertEquals("5/5", text(dialog, R.id.currentAchievementStageTextProgress));
        assertEquals("20", text(dialog, R.id.achievementEnergyReward));
        assertTrue(dialog.findViewById(R.id.currentAchievementStageStatus).isEnabled());

        dialog.findViewById(R.id.currentAchievementStageStatus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(energy + 20, EnergyManager.getInstance().getEnergy());
        assertTrue(first.isReceived());
        assertSame(second, achievement.getCurrentStage());
        assertEquals("Colour 10 pictures", text(dialog, R.id.currentAchievementStageTask));
        assertEquals("5/10", text(dialog, R.id.currentAchievementStageTextProgress));
        assertFalse(dialog.findViewById(R.id.currentAchievementStageStatus).isEnabled());

        dialog.findViewById(R.id.closeBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
