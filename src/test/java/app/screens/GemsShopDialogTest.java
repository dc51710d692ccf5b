/*
 * Checks GemsShopDialog's tabs. It opens with the energy items in its RecyclerView and the energy
 * tab marked. A click on the tools tab puts the hint items into the same list and moves the marker
 * to that tab.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import app.billing.BillingShopActivity;

@RunWith(AppTestRunner.class)
public class GemsShopDialogTest {

    @Test
    public void opensOnTheEnergyListAndTheToolsTabShowsHintsAndBuckets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GemsShopDialog dialog = new GemsShopDialog(activity, false, false);
        dialog.show();
        // Lets the dialog finish showing and fill its list before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = dialog.findViewById(R.id.shopRecyclerView);
        assertEquals(BillingShopActivity.getEnergyShopItems().size(), list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.energyTabTop).getVisibility());

        dialog.findViewById(R.id.toolsTab).performClick();

        // The same list reference now counts the hint items, so the tab swaps the list's content
        // rather than the view.
        assertEquals(BillingShopActivity.getHintShopItems().size(), list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.toolsTabTop).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.energyTabTop).getVisibility());
        dialog.dismiss();
    }
}
