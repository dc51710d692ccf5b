/*
 * Binds a mixed list to StoryAdapter2: two ShopItem energy rows, a ShopPackItem and a
 * ShopPremiumItem. The test checks what each row shows and what its buy control posts on the
 * default EventBus. A Posted subscriber is registered around every test and records StringWrapper,
 * StringPair and ShowSubscriptionDialogEvent in arrival order, so the indexes in the assertions
 * follow the order of the clicks. The tall screen qualifier lets all four rows lay out, so each
 * one has a view holder.
 */
package app.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.AppTestRunner;
import com.jalsario.premium.coloring.book.model.ShopItem;
import com.jalsario.premium.coloring.book.model.ShopPackItem;
import com.jalsario.premium.coloring.book.model.ShopPremiumItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.holders.StringPair;
import app.holders.StringWrapper;
import events.ShowSubscriptionDialogEvent;

/**
 * The shop list of GemsShopDialog: what a buy button asks the billing activity for.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ShopListTest {

    /** What GemsShopDialog, BillingShopActivity and the main screen subscribe to. */
    public static class Posted {
        /**
         * One list for all three event types keeps their relative order.
         */
        public final List<Object> events = new ArrayList<>();

        @Subscribe public void on(StringWrapper e) { events.add(e); }
        @Subscribe public void on(StringPair e) { events.add(e); }
        @Subscribe public void on(ShowSubscriptionDialogEvent e) { events.add(e); }
    }

    private final Posted posted = new Posted();

    @Before
    public void register() {
        EventBus.getDefault().register(posted);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(posted);
    }

    /**
     * A null holder means the row was not laid out; asserting here gives a clear failure instead
     * of a NullPointerException.
     */
    private static View cell(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    @Test
    public void buyButtonsAskForTheItemsSkuAndTheDoubledOneOnAFirstPurchase() {
        ShopItem energy = new ShopItem("energy1dollar", "energy1dollar_x2", "Energy pack", "$0.99", 100, R.drawable.energy_1, R.drawable.shop_buy_btn_ripple, false);
        // Differs from energy mainly in the final flag, set to true. The assertions below show
        // that this doubles the reward, shows the first-purchase label and buys the second SKU,
        // the one ending in _x2.
        ShopItem doubled = new ShopItem("energy3dollar", "energy3dollar_x2", "Energy pack", "$2.99", 350, R.drawable.energy_2, R.drawable.shop_buy_btn_ripple, true);
        ShopPackItem pack = new ShopPackItem("pack1", "pack1_x2", "$4.99", R.drawable.pack_blue_bg, 500, 10, 20, R.drawable.pack_off_blue, Color.BLUE, false);
        // Arrays.asList gives a fixed-size list, which is enough since the adapter only reads it.
        List<Object> items = Arrays.asList(energy, doubled, pack, new ShopPremiumItem());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new StoryAdapter2(items));
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();

        // With the flag false the reward is shown as given, 100.
        assertEquals("100", ((TextView) cell(list, 0).findViewById(R.id.newReward)).getText().toString());
        // The flagged item's 350 is doubled: 350 × 2 = 700.
        assertEquals("700", ((TextView) cell(list, 1).findViewById(R.id.newReward)).getText().toString());
        assertEquals(View.VISIBLE, cell(list, 1).findViewById(R.id.firstPurchaseLabel).getVisibility());
        // The pack row shows the pack's 500 energy.
        assertEquals("500", ((TextView) cell(list, 2).findViewById(R.id.energyCount)).getText().toString());

        // One tap posts two events. Index 0 is a StringWrapper with the SKU, and index 1 is a
        // StringPair whose key is the product type "inapp" and whose value is the same SKU.
        cell(list, 1).findViewById(R.id.buyBtn).performClick();
        assertEquals("energy3dollar_x2", ((StringWrapper) posted.events.get(0)).getText());
        StringPair purchase = (StringPair) posted.events.get(1);
        assertEquals("inapp", purchase.getKey());
        assertEquals("energy3dollar_x2", purchase.getValue());

        cell(list, 2).findViewById(R.id.packBuyBtn).performClick();
        // Index 2 is skipped because the pack tap also posts two events, with the purchase pair
        // second. The flag is false, so the plain pack1 SKU is asked for, not pack1_x2.
        assertEquals("pack1", ((StringPair) posted.events.get(3)).getValue());

        // The premium row takes the tap on the whole cell rather than on a button, and posts
        // ShowSubscriptionDialogEvent as index 4.
        cell(list, 3).performClick();
        assertTrue(posted.events.get(4) instanceof ShowSubscriptionDialogEvent);
    }
}
