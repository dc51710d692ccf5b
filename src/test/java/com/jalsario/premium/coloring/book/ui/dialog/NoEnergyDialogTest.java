package com.jalsario.premium.coloring.book.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.AppTestRunner;

import app.core.AppPreferences;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The no-energy dialog as the main screen opens it (onNotEnoughEnergy): the ad cooldown countdown,
 * watching an ad (with no ad to show, the screen's no-ads message), buying and closing.
 */
@RunWith(AppTestRunner.class)
public class NoEnergyDialogTest {

    private final AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
    private final List<String> calls = new ArrayList<>();
    private final TimeZone zone = TimeZone.getDefault();

    private DialogNoEnergy open() {
        DialogNoEnergy[] dialog = new DialogNoEnergy[1];
        dialog[0] = new DialogNoEnergy(host, true, new DialogNoEnergy.NoEnergyCallback() {
            @Override
            public void onWatchAd() {
                calls.add("watch");
                // No ad can be shown here, so the screen shows its no-ads message.
                new DialogNoAds(host).show();
            }

            @Override
            public void onBuy() {
                calls.add("buy");
            }

            @Override
            public void onClose() {
                calls.add("close");
                dialog[0].dismiss();
            }
        });
        dialog[0].show();
        idle();
        return dialog[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(android.app.Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void cooldownCountsDownAsMinutesAndSecondsThenAllowsTheAd() throws InterruptedException {
        // A half-hour zone: a duration formatted as a time of day would read 31:xx.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        AppPreferences.setLastAdWatched(System.currentTimeMillis() - 150_000);
        DialogNoEnergy dialog = open();
        TextView label = dialog.findViewById(R.id.watchAdBtnText);
        assertTrue(label.getText().toString(), label.getText().toString().matches("01:[0-3][0-9]"));
        assertEquals(host.getString(R.string.no_energy_next_slide_text_2),
                ((TextView) dialog.findViewById(R.id.noAdsText2)).getText().toString());

        tap(dialog, R.id.watchAdBtn);
        assertEquals(host.getString(R.string.watch_ads_limit), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(calls.isEmpty());
        dialog.dismiss();

        // The cooldown runs out while the dialog is open: the button turns into "watch".
        AppPreferences.setLastAdWatched(System.currentTimeMillis() - 238_500);
        dialog = open();
        label = dialog.findViewById(R.id.watchAdBtnText);
        Thread.sleep(1600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(host.getString(R.string.watch_nad), label.getText().toString());

        tap(dialog, R.id.watchAdBtn);
        assertEquals(List.of("watch"), calls);
        assertFalse(dialog.isShowing());
        android.app.Dialog noAds = ShadowDialog.getLatestDialog();
        assertTrue(noAds instanceof DialogNoAds && noAds.isShowing());
        tap(noAds, R.id.noAdsOkBtn);
        assertFalse(noAds.isShowing());
    }

    @Test
    public void buyAndCloseReachTheScreen() {
        AppPreferences.setLastAdWatched(0);
        DialogNoEnergy dialog = open();
        tap(dialog, R.id.buyBtn);
        assertFalse(dialog.isShowing());

        dialog = open();
        tap(dialog, R.id.closeBtn);
        assertFalse(dialog.isShowing());
        assertEquals(List.of("buy", "close"), calls);
    }
}
