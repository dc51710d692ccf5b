/*
 * Checks that RemoteConfigHelper, after reset, serves its in-app default values, and that the
 * expanded-notification preference stays false until the main looper runs its pending work.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalsario.premium.coloring.book.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class RemoteConfigHelperTest {

    @Test
    public void servesTheInAppDefaultsAndCopiesTheNotificationFlagAfterTheFetch() {
        RemoteConfigHelper.reset();
        RemoteConfigHelper config = RemoteConfigHelper.getInstance();

        assertTrue(config.isShowPacksInShop());
        assertFalse(config.isHideFinishedColors());
        assertEquals(10, config.getSlideStartPrice());
        assertEquals(5, config.getRateUsInterval());
        assertEquals(1, config.getBoosterType());

        assertFalse(AppPreferences.isShowExpandedNotifications());
        // Running the queued main-thread tasks lets the fetch's completion run, which copies the
        // flag into AppPreferences.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPreferences.isShowExpandedNotifications());
    }
}
