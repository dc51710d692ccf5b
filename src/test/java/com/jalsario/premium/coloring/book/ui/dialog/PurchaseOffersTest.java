package com.jalsario.premium.coloring.book.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.AppTestRunner;
import com.jalsario.premium.coloring.book.api.AmazonApi;
import com.jalsario.premium.coloring.book.ui.activity.MultiStoryStartActivity;

import app.core.AppPreferences;
import app.core.DailyBonusUtils;
import app.core.EnergyManager;
import app.holders.AllImagesUnlockedEvent;
import app.holders.ExceptionWrapper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The offers the main screen opens (the daily premium offer, and the starter, great and mega packs
 * in front of the no-energy dialog): each buy goes through the screen's billing client to the
 * billing stand-in, which ends the flow unpaid; nothing is granted and the offer stays open.
 */
@RunWith(AppTestRunner.class)
public class PurchaseOffersTest {

    private final List<String> failures = new ArrayList<>();
    private MultiStoryStartActivity screen;
    private int energy;

    @Subscribe
    public void on(ExceptionWrapper answer) {
        // An inventory load answers with no exception; a purchase flow that ended unpaid with one.
        if (answer.getException() != null) {
            failures.add(answer.getException().getMessage());
        }
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /** A later start with the day's bonus collected; finishedLevels above 4 brings the daily premium offer. */
    private void start(int finishedLevels) {
        AppPreferences.setPrivacyPolicyAccepted(DailyBonusUtils.getFirstInstallTime());
        AppPreferences.setDailyGiftCollected(DailyBonusUtils.getCurrentDayIndex());
        for (int i = 0; i < finishedLevels; i++) {
            AppPreferences.incrementFinishedLevels();
        }
        App.debugMode = true;
        screen = Robolectric.buildActivity(MultiStoryStartActivity.class).setup().get();
        idle();
        energy = EnergyManager.getInstance().getEnergy();
    }

    /**
     * The offers' buy buttons pulse for as long as they are open, and under Robolectric a running
     * animation never lets the main loop go idle: run its due tasks while the clock moves on.
     */
    private static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int t = 0; t < 500; t += 10) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            for (int i = 0; i < 50 && looper.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); i++) {
                looper.runOneTask();
            }
        }
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The slide list's call when the energy runs out, after slidesPlayed slides of story1. */
    private Dialog runOutOfEnergy(int slidesPlayed) {
        screen.onNotEnoughEnergy(AmazonApi.getInstance().getStory("story1"), slidesPlayed, true);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Buys on the offer: the stand-in cancels, nothing is granted, the offer stays; closing it shows the no-energy dialog. */
    private void buyUnpaidThenClose(Dialog pack, String energyCount) {
        assertTrue((((TextView) pack.findViewById(R.id.oldPrice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(energyCount, text(pack, R.id.packEnergyCount));
        failures.clear();
        tap(pack, R.id.packBuyBtn);
        assertEquals(1, failures.size());
        assertTrue(failures.get(0), failures.get(0).startsWith("Purchase canceled"));
        assertEquals(energy, EnergyManager.getInstance().getEnergy());
        assertTrue(pack.isShowing());

        tap(pack, R.id.closeBtn);
        assertFalse(pack.isShowing());
        Dialog next = ShadowDialog.getLatestDialog();
        assertTrue(next instanceof DialogNoEnergy && next.isShowing());
        next.dismiss();
    }

    @Test
    public void dailyPremiumOfferReachesBillingForEachPlanAndEndsUnpaid() {
        start(5);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof DialogPremiumSubscription);
        assertTrue(offer.findViewById(R.id.premiumSubscriptionMonthBtn).isSelected());

        tap(offer, R.id.premiumSubscriptionContinueBtn);
        tap(offer, R.id.premiumSubscriptionYearBtn);
        assertTrue(offer.findViewById(R.id.premiumSubscriptionYearBtn).isSelected());
        assertFalse(offer.findViewById(R.id.premiumSubscriptionMonthBtn).isSelected());
        tap(offer, R.id.premiumSubscriptionContinueBtn);

        assertEquals(2, failures.size());
        assertFalse(AppPreferences.hasPremium());
        assertEquals(0, AppPreferences.getPurchasedSkuCount("yearlypremium2"));
        // No purchase success replaces the offer; it stays until closed.
        assertTrue(offer.isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof DialogPurchaseSuccess);
        tap(offer, R.id.premiumSubscriptionCloseBtn);
        assertFalse(offer.isShowing());
    }

    /**
     * No store here signs a purchase, so a plan is never bought through billing; the screen's part
     * starts at what the billing screen does on a bought plan: premium on, AllImagesUnlockedEvent.
     */
    @Test
    public void aBoughtPlanShowsThePurchaseSuccessThenThePremiumReward() {
        start(5);
        Dialog offer = ShadowDialog.getLatestDialog();
        int buckets = AppPreferences.getBucketsCount();
        int hints = AppPreferences.getHintsCount();

        AppPreferences.activatePremium("monthlypremium");
        EventBus.getDefault().post(new AllImagesUnlockedEvent());
        idle();
        assertFalse(offer.isShowing());
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success instanceof DialogPurchaseSuccess && success.isShowing());

        tap(success, R.id.shopOkBtn);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof DialogReward && reward.isShowing());
        assertEquals(buckets + 3, AppPreferences.getBucketsCount());
        assertEquals(hints + 5, AppPreferences.getHintsCount());
    }

    @Test
    public void starterPackInFrontOfNoEnergyEndsUnpaid() {
        start(0);
        Dialog pack = runOutOfEnergy(2);
        assertTrue(pack instanceof DialogStarterPack);
        assertEquals("10", text(pack, R.id.packBucketCount));
        assertEquals("20", text(pack, R.id.packHintCount));

        buyUnpaidThenClose(pack, "500");
        assertEquals(0, AppPreferences.getPurchasedSkuCount("pack1"));
        assertTrue(AppPreferences.isShowStarterPack());
        // once per story and count: the same count again goes straight to the no-energy dialog
        assertTrue(runOutOfEnergy(2) instanceof DialogNoEnergy);
    }

    @Test
    public void greatThenMegaPackInFrontOfNoEnergyEndUnpaid() {
        start(0);
        // After the starter offer (shown for story2) and two small energy buys, on an odd count.
        AppPreferences.setStarterPackOfferShown("story2", 2, true);
        AppPreferences.setGreatPackPositiveCounter(2);
        Dialog great = runOutOfEnergy(3);
        assertTrue(great instanceof DialogGreatPack);
        buyUnpaidThenClose(great, "1800");

        // Once a medium pack was bought (and two promo ones), the mega pack is offered instead.
        AppPreferences.setGreatPackNegativeCounter(1);
        AppPreferences.setMegaPackPositiveCounter(2);
        Dialog mega = runOutOfEnergy(3);
        assertTrue(mega instanceof DialogMegaPack);
        buyUnpaidThenClose(mega, "3500");
    }
}
