/*
 * Shows DialogNeedBomb on a bare activity with a callback that records each choice. At zero
 * energy, buying with gems only shows a toast. With 30 energy, the gems button and the video
 * button each reach the callback once, in that order, and the close button dismisses the dialog.
 */
package com.jalsario.premium.coloring.book.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.core.EnergyManager;

@RunWith(AppTestRunner.class)
public class DialogNeedBombTest {

    @Test
    public void aBombCostsThirtyGemsOrAVideo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> chosen = new ArrayList<>();
        DialogNeedBomb dialog = new DialogNeedBomb(activity, new DialogNeedBomb.BombCallback() {
            @Override
            public void onBuyWithGems() {
                chosen.add("gems");
            }

            @Override
            public void onWatchVideo() {
                chosen.add("video");
            }
        });
        dialog.show();
        EnergyManager energy = EnergyManager.getInstance();
        // Spends the whole balance so the first gems tap cannot be paid for.
        energy.spendEnergy(energy.getEnergy());

        dialog.findViewById(R.id.bombForGemsBtn).performClick();
        ShadowLooper.idleMainLooper();
        // No callback runs for this tap, as the final list of exactly two choices confirms.
        assertEquals(activity.getString(R.string.cant_buy_bomb_for_gems_message), ShadowToast.getTextOfLatestToast());

        // 30 is the amount the test expects a bomb to cost in gems.
        energy.addEnergy(30);
        dialog.findViewById(R.id.bombForGemsBtn).performClick();
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.bombForVideoBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("gems", "video"), chosen);

        dialog.findViewById(R.id.closeBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
