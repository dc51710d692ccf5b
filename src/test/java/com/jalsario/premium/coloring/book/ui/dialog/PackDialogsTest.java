package com.jalsario.premium.coloring.book.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.AppTestRunner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import app.billing.BillingShopActivity;
import app.core.EnergyManager;
import app.holders.ExceptionWrapper;

/**
 * The great and mega pack offers, opened on the main screen (a billing activity registered on
 * the bus, as MultiStoryStartActivity is): a buy tap reaches the billing stand-in, which ends
 * the flow unpaid.
 */
@RunWith(AppTestRunner.class)
public class PackDialogsTest {

    /** The main screen's part here: a billing activity on the bus from onCreate to onDestroy. */
    public static class MainScreen extends BillingShopActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            EventBus.getDefault().register(this);
        }

        @Override
        protected void onDestroy() {
            EventBus.getDefault().unregister(this);
            super.onDestroy();
        }
    }

    /** Where the billing activity reports a purchase flow that ended without a purchase. */
    public static class Failures {
        final List<String> messages = new ArrayList<>();

        @Subscribe
        public void on(ExceptionWrapper failure) {
            messages.add(failure.getException().getMessage());
        }
    }

    private final MainScreen screen = Robolectric.setupActivity(MainScreen.class);
    private final Failures failures = new Failures();

    @After
    public void unregister() {
        if (EventBus.getDefault().isRegistered(failures)) {
            EventBus.getDefault().unregister(failures);
        }
    }

    /** The buy button pulses for as long as the offer is open, so the looper is run by the clock. */
    private static void run(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < ms; t += 10) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            for (int i = 0; i < 50 && looper.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); i++) {
                looper.runOneTask();
            }
        }
    }

    private void buy(AppCompatDialog pack, String energyCount) {
        pack.show();
        TextView oldPrice = pack.findViewById(R.id.oldPrice);
        assertTrue((oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(energyCount, ((TextView) pack.findViewById(R.id.packEnergyCount)).getText().toString());

        pack.findViewById(R.id.packBuyBtn).performClick();
        run(200);
        pack.findViewById(R.id.closeBtn).performClick();
        assertFalse(pack.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void greatAndMegaPackPurchasesReachBillingAndEndUnpaid() {
        EventBus.getDefault().register(failures);
        int energy = EnergyManager.getInstance().getEnergy();

        buy(new DialogGreatPack(screen), "1800");
        buy(new DialogMegaPack(screen), "3500");

        assertEquals(2, failures.messages.size());
        assertTrue(failures.messages.get(0).startsWith("Purchase canceled"));
        assertEquals(energy, EnergyManager.getInstance().getEnergy());
    }
}
