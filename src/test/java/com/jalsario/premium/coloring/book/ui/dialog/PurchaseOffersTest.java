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

import app.holders.StringPair;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The premium subscription picker and the starter pack, as the main screen opens them: each buy
 * posts the product to the billing screen (BillingShopActivity.purchase) on the bus.
 */
@RunWith(AppTestRunner.class)
public class PurchaseOffersTest {

    private final AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
    private final List<String> purchases = new ArrayList<>();

    @Subscribe
    public void purchase(StringPair pair) {
        purchases.add(pair.getKey() + ":" + pair.getValue());
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private static void tap(android.app.Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void subscriptionPostsTheChosenPlanAndStaysOpen() {
        DialogPremiumSubscription dialog = new DialogPremiumSubscription(host);
        dialog.show();
        assertTrue(dialog.findViewById(R.id.premiumSubscriptionMonthBtn).isSelected());
        tap(dialog, R.id.premiumSubscriptionContinueBtn);
        tap(dialog, R.id.premiumSubscriptionYearBtn);
        assertTrue(dialog.findViewById(R.id.premiumSubscriptionYearBtn).isSelected());
        assertFalse(dialog.findViewById(R.id.premiumSubscriptionMonthBtn).isSelected());
        tap(dialog, R.id.premiumSubscriptionContinueBtn);
        tap(dialog, R.id.premiumSubscriptionWeekBtn);
        tap(dialog, R.id.premiumSubscriptionContinueBtn);
        assertEquals(List.of("subs:monthlypremium", "subs:yearlypremium2", "subs:weeklypremium"), purchases);
        assertTrue(dialog.isShowing());
        tap(dialog, R.id.premiumSubscriptionCloseBtn);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void starterPackShowsItsContentsAndBuysPack1() {
        DialogStarterPack dialog = new DialogStarterPack(host);
        dialog.show();
        assertEquals("10", ((TextView) dialog.findViewById(R.id.packBucketCount)).getText().toString());
        assertEquals("20", ((TextView) dialog.findViewById(R.id.packHintCount)).getText().toString());
        assertEquals("500", ((TextView) dialog.findViewById(R.id.packEnergyCount)).getText().toString());
        // Its buy button pulses for as long as it is open, so the main loop is not idled here.
        dialog.findViewById(R.id.packBuyBtn).performClick();
        assertEquals(List.of("inapp:pack1"), purchases);
    }
}
