/*
 * Checks the reward dialog under Robolectric. Building and showing it adds the bucket and hint
 * amounts to the stored counts at once. A back press leaves it open, the first tap on its root
 * shows the gift view, and the second tap closes it. Each step advances the main looper by a set
 * time so delayed work runs before the next assertion.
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

import app.core.AppPreferences;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The reward dialog as the main screen opens it after a premium purchase (showPremiumReward(3, 5,
 * 0)).
 */
@RunWith(AppTestRunner.class)
public class RewardDialogsTest {

    private final AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);

    /**
     * Moves the main looper's clock forward by ms and runs every task due by then; idle(0) runs
     * only what is already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void tap(android.app.Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle(0);
    }

    @Test
    public void premiumRewardCreditsAtOnceRevealsTheGiftsThenCloses() {
        // Counts are read first so the asserts check the increase, not absolute values: with 2
        // buckets stored, 5 is expected after the +3.
        int buckets = AppPreferences.getBucketsCount();
        int hints = AppPreferences.getHintsCount();
        DialogReward dialog = new DialogReward(host, 3, 5, 0);
        dialog.show();
        assertEquals(buckets + 3, AppPreferences.getBucketsCount());
        assertEquals(hints + 5, AppPreferences.getHintsCount());
        assertEquals("3", ((TextView) dialog.findViewById(R.id.bucketCount)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.rewardGems).getVisibility());

        // Two seconds after the back press the dialog is still up, so back does not dismiss it at
        // this stage.
        dialog.onBackPressed();
        idle(2000);
        assertTrue(dialog.isShowing());

        // The first tap swaps the icons for the gifts; it does not close.
        tap(dialog, R.id.rewardRoot);
        assertTrue(dialog.isShowing());
        idle(2000);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.giftRoot).getVisibility());
        assertEquals(host.getString(R.string.tap_to_collect),
                ((TextView) dialog.findViewById(R.id.rewardTap)).getText().toString());

        tap(dialog, R.id.rewardRoot);
        assertFalse(dialog.isShowing());
    }
}
