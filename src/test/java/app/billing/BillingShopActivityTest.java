/*
 * Drives BillingShopActivity through ShopTestActivity, a subclass that is on the default EventBus
 * while started. A Listener records ExceptionWrapper and PurchaseFinishedEvent posts. Every
 * activity controller opened is kept and torn down after the test, so none stays registered on the
 * shared bus. One test buys from the first row of a ShopFragment; the other seeds the test billing
 * client with purchases and then posts a purchase request itself. Both expect energy, hints and
 * premium to stay unchanged, the first event to be an ExceptionWrapper carrying an exception, and
 * no PurchaseFinishedEvent at all.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.stories.R;

import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.AppTestRunner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.core.AppPreferences;
import app.core.EnergyManager;
import app.holders.ExceptionWrapper;
import app.holders.PurchaseFinishedEvent;
import app.holders.StringPair;
import shop.ShopFragment;

@RunWith(AppTestRunner.class)
public class BillingShopActivityTest {

    /** What the app's other screens hear from the shop. */
    public static class Listener {
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public void onAnswer(ExceptionWrapper e) {
            received.add(e);
        }

        @Subscribe
        public void onGranted(PurchaseFinishedEvent e) {
            received.add(e);
        }
    }

    private final Listener listener = new Listener();
    /**
     * Every controller created by open(), so tearDown can end each activity's lifecycle.
     */
    private final List<ActivityController<ShopTestActivity>> opened = new ArrayList<>();

    @Before
    public void register() {
        EventBus.getDefault().register(listener);
    }

    /** The bus outlives a test: every screen opened here leaves it again. */
    @After
    public void unregister() {
        EventBus.getDefault().unregister(listener);
        for (ActivityController<ShopTestActivity> controller : opened) {
            // Follows the lifecycle order; stop is where ShopTestActivity leaves the bus.
            controller.pause().stop().destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<ShopTestActivity> open() {
        // setup runs create, start and resume, so the activity is already on the bus when this
        // returns.
        ActivityController<ShopTestActivity> controller = Robolectric.buildActivity(ShopTestActivity.class).setup();
        opened.add(controller);
        idle();
        return controller;
    }

    @Test
    public void buyingFromTheShopTabReachesTheStoreAndEndsUnpaid() {
        ShopTestActivity activity = open().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ShopFragment.newInstance(false)).commitNow();
        idle();
        // Snapshot taken after the shop has loaded, so only the click's effect is compared.
        int energy = EnergyManager.getInstance().getEnergy();
        listener.received.clear();

        RecyclerView list = activity.findViewById(R.id.shopRecyclerView);
        // An explicit 480 by 800 measure and layout makes the list create its rows, so
        // getChildAt(0) returns the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.buyBtn).performClick();
        idle();

        assertEquals(energy, EnergyManager.getInstance().getEnergy());
        // The attempt ends with an error report: index 0 is an ExceptionWrapper with a non-null
        // exception.
        assertNotNull(((ExceptionWrapper) listener.received.get(0)).getException());
        // Nothing is granted: no PurchaseFinishedEvent appears anywhere in the recorded events.
        assertFalse(listener.received.stream().anyMatch(o -> o instanceof PurchaseFinishedEvent));
    }

    @Test
    public void storePurchasesWhoseSignatureDoesNotVerifyAreNotGranted() {
        int energy = EnergyManager.getInstance().getEnergy();
        int hints = AppPreferences.getHintsCount();
        // Purchases of both product types are seeded, and none of them may grant anything: no
        // hints, no subscription premium, no pack energy.
        App.getInstance().getBillingClient().setPurchaseForTests("inapp", "50hints");
        App.getInstance().getBillingClient().setPurchaseForTests("subs", "yearlypremium2");
        App.getInstance().getBillingClient().setPurchaseForTests("inapp", "pack2");

        // Seeding comes first, so the purchases are already in place when the activity starts.
        open();
        listener.received.clear();
        // The same kind of pair the shop list posts on a buy tap, with the product type as key and
        // the SKU as value, posted directly here.
        EventBus.getDefault().post(new StringPair("inapp", "pack2"));
        idle();

        assertFalse(AppPreferences.hasPremium());
        assertEquals(hints, AppPreferences.getHintsCount());
        assertEquals(energy, EnergyManager.getInstance().getEnergy());
        assertNotNull(((ExceptionWrapper) listener.received.get(0)).getException());
        assertFalse(listener.received.stream().anyMatch(o -> o instanceof PurchaseFinishedEvent));
    }
}
