/*
 * Covers the two interstitial types. InterstitialAdManager loads on construction, runs its close
 * callback once after show, and is loaded again afterwards. CrossPromoInterstitial reports nothing
 * loaded and cannot show; shown with no activity, it runs the close callback immediately.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jalsario.premium.coloring.book.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class InterstitialAdManagerTest {

    @Test
    public void interstitialShowsClosesThroughTheListenerAndReloads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda count calls, since a lambda can only capture
        // effectively final locals.
        int[] closed = new int[1];
        InterstitialAdManager ad = new InterstitialAdManager("ca-app-pub-0000000000000000/0000000000", () -> closed[0]++);
        // Construction starts the load; idling lets it complete before isLoaded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isLoaded());

        ad.show(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, closed[0]);
        // Still loaded after the close means a new ad was loaded once the shown one closed.
        assertTrue(ad.isLoaded());
    }

    @Test
    public void crossPromoInterstitialHasNothingToShow() {
        int[] closed = new int[1];
        CrossPromoInterstitial ad = new CrossPromoInterstitial(() -> closed[0]++);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ad.isLoaded());
        assertFalse(ad.canShow());
        // Without an activity the caller's flow goes on at once, as after a close.
        ad.show(null);
        assertEquals(1, closed[0]);
    }
}
