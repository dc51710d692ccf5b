/*
 * Opens DialogDailyBonus on a plain AppCompatActivity and checks the changes its buttons make to
 * energy and preferences. open shows a new dialog and settles the looper so the reveal runs, and
 * every click is followed by settle before the asserts. Energy is read before each dialog opens,
 * so the checks are deltas that hold whatever balance earlier tests left.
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
import com.jalsario.premium.coloring.book.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import app.core.AppPreferences;
import app.core.DailyBonusUtils;
import app.core.EnergyManager;

/**
 * The daily gift, opened by the main screen's daily bonus check: the day's reward is granted
 * once, plain or doubled after a rewarded ad.
 */
@RunWith(AppTestRunner.class)
public class DailyBonusDialogTest {

    /**
     * Built anew for each test, since JUnit creates a new instance per test method.
     */
    private final AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);

    private static void settle() {
        // Moves the looper clock forward three seconds and runs every task due in that time,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private DialogDailyBonus open() {
        DialogDailyBonus dialog = new DialogDailyBonus(host);
        dialog.show();
        settle();
        return dialog;
    }

    private static int energy() {
        return EnergyManager.getInstance().getEnergy();
    }

    @Test
    public void theDaysGiftIsRevealedAndCollectedOnce() {
        int start = energy();
        DialogDailyBonus dialog = open();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dailyReward1).getVisibility());
        // With no streak set, the first gift is shown and pays 15 energy.
        assertEquals("15", ((TextView) dialog.findViewById(R.id.dailyReward1Energy)).getText().toString());

        dialog.findViewById(R.id.dailyBonusCollectBtn).performClick();
        settle();
        assertEquals(start + 15, energy());
        assertTrue(AppPreferences.isDailyGiftCollected(DailyBonusUtils.getCurrentDayIndex()));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dailyBonusCloseBtnRoot).getVisibility());

        // The day is already collected, so the doubled button adds nothing here; energy stays at
        // start + 15, as the check after reopening shows.
        dialog.findViewById(R.id.dailyBonusCollectX2Btn).performClick();
        settle();
        dialog.findViewById(R.id.dailyBonusCloseBtn).performClick();
        settle();
        assertFalse(dialog.isShowing());

        dialog = open();
        dialog.findViewById(R.id.dailyBonusCollectBtn).performClick();
        settle();
        // A new dialog on the same day adds nothing either, so the collected day is kept in
        // preferences, not in the dialog.
        assertEquals(start + 15, energy());
        dialog.dismiss();
    }

    @Test
    public void aStreakOffersTheNextGiftAndTheAdDoublesIt() {
        int today = DailyBonusUtils.getCurrentDayIndex();
        // Yesterday's gift marked collected plus three gifts counted make today's gift the fourth
        // in the streak.
        AppPreferences.setDailyGiftCollected(today - 1);
        AppPreferences.setCollectedDailyGifts(3);
        int start = energy();
        int buckets = AppPreferences.getBucketsCount();

        // The fourth gift: 25 energy and 5 buckets, twice over after the rewarded ad.
        DialogDailyBonus dialog = open();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dailyReward4).getVisibility());
        dialog.findViewById(R.id.dailyBonusCollectX2Btn).performClick();
        settle();

        // The fourth gift's 25 energy doubles to 50 and its 5 buckets double to 10; the collected
        // count rises from 3 to 4.
        assertEquals(start + 50, energy());
        assertEquals(buckets + 10, AppPreferences.getBucketsCount());
        assertTrue(AppPreferences.isDailyGiftCollectedX2(today));
        assertEquals(4, AppPreferences.getCollectedDailyGifts());
        dialog.dismiss();
    }
}
