/*
 * Covers the no-energy dialog on a bare host with a recording callback, and on the real main
 * screen through onNotEnoughEnergy. The ad cooldown is set by backdating the last-ad time against
 * the real clock. While it runs, the label shows the remaining time as mm:ss and a watch tap only
 * toasts; once it runs out, the label switches to watching. On the main screen, a watched ad posts
 * one NextSlideUnlockedEvent on the default EventBus and stamps the last-ad time, and buy opens
 * the gems shop.
 */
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
import app.core.DailyBonusUtils;
import app.screens.GemsShopDialog;
import holders.NextSlideUnlockedEvent;

import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.api.AmazonApi;
import com.jalsario.premium.coloring.book.model.BaseStory;
import com.jalsario.premium.coloring.book.ui.activity.MultiStoryStartActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The no-energy dialog as the main screen opens it (onNotEnoughEnergy): the ad cooldown countdown,
 * watching an ad (rewarded, or with no ad to show the no-ads message), buying and closing.
 */
@RunWith(AppTestRunner.class)
public class NoEnergyDialogTest {

    private final AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
    private final List<String> calls = new ArrayList<>();
    /**
     * The JVM-wide default zone is saved here and restored after each test, because the cooldown
     * test replaces it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    private DialogNoEnergy open() {
        // A one-slot array lets the anonymous callback reach the dialog it is handed to, so
        // onClose can dismiss it; a plain local could not be used before it is assigned.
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
        // Backdated 150 s, so the remaining cooldown must format as 01:00 to 01:39.
        AppPreferences.setLastAdWatched(System.currentTimeMillis() - 150_000);
        DialogNoEnergy dialog = open();
        TextView label = dialog.findViewById(R.id.watchAdBtnText);
        assertTrue(label.getText().toString(), label.getText().toString().matches("01:[0-3][0-9]"));
        assertEquals(host.getString(R.string.no_energy_next_slide_text_2),
                ((TextView) dialog.findViewById(R.id.noAdsText2)).getText().toString());

        // Tapping during the cooldown shows the limit toast, keeps the dialog open and never
        // reaches onWatchAd.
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
        // The callback never dismisses, so the no-energy dialog closes itself on a watch tap.
        assertEquals(List.of("watch"), calls);
        assertFalse(dialog.isShowing());
        android.app.Dialog noAds = ShadowDialog.getLatestDialog();
        assertTrue(noAds instanceof DialogNoAds && noAds.isShowing());
        tap(noAds, R.id.noAdsOkBtn);
        assertFalse(noAds.isShowing());
    }

    /** Where the slide list hears that a watched ad unlocked the next slide. */
    public static class Unlocks {
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public void on(NextSlideUnlockedEvent e) {
            received.add(e);
        }
    }

    /** The main screen's own answers: a watched ad unlocks the next slide, buying opens the shop. */
    @Test
    public void fromTheMainScreenAWatchedAdUnlocksTheNextSlideAndBuyOpensTheShop() {
        // Marks the consent accepted and today's gift collected before the screen starts, making
        // this a later start rather than a first one.
        AppPreferences.setPrivacyPolicyAccepted(DailyBonusUtils.getFirstInstallTime());
        AppPreferences.setDailyGiftCollected(DailyBonusUtils.getCurrentDayIndex());
        App.debugMode = true;
        MultiStoryStartActivity screen = Robolectric.buildActivity(MultiStoryStartActivity.class).setup().get();
        screenIdle();
        BaseStory story = AmazonApi.getInstance().getStory("story1");
        Unlocks listener = new Unlocks();
        List<Object> unlocked = listener.received;
        EventBus.getDefault().register(listener);
        try {
            // Zero puts the last ad far in the past, so there is no cooldown; after the watch, the
            // stamp must be positive.
            AppPreferences.setLastAdWatched(0);
            screen.onNotEnoughEnergy(story, 1, true);
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof DialogNoEnergy);
            dialog.findViewById(R.id.watchAdBtn).performClick();
            screenIdle();
            assertFalse(dialog.isShowing());
            assertEquals(1, unlocked.size());
            assertTrue(AppPreferences.getLastAdWatched() > 0);

            screen.onNotEnoughEnergy(story, 1, true);
            dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.buyBtn).performClick();
            screenIdle();
            assertFalse(dialog.isShowing());
            assertTrue(ShadowDialog.getLatestDialog() instanceof GemsShopDialog);
        } finally {
            // The default EventBus is process-wide, so the listener is removed even when an assert
            // fails.
            EventBus.getDefault().unregister(listener);
        }
    }

    /**
     * Advances the looper's clock by 500 ms and runs what falls due in that window, giving the
     * screen's delayed work time to run.
     */
    private static void screenIdle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
