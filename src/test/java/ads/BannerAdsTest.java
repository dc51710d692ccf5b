/*
 * Verifies that BannerAds.loadBanner reports through its listener. A successful load hands the
 * AdView back with no failure. With the no-fill switch on, the failure callback fires once and no
 * banner is delivered. Each test idles the main looper so the asynchronous load callbacks run
 * before the assertions.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.AppTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class BannerAdsTest {

    /**
     * Set by the listener; JUnit builds a new test instance per method, so both fields start empty
     * in each test.
     */
    private AdView loaded;
    private int failures;

    private final BannerAds.BannerListener listener = new BannerAds.BannerListener() {
        @Override
        public void onBannerLoaded(AdView adView) {
            loaded = adView;
        }

        @Override
        public void onFailedToLoad() {
            // Counted rather than flagged, so a second failure report would show up as 2.
            failures++;
        }
    };

    @After
    public void fillAgain() {
        // Turns the no-fill switch off again so later tests, in this class or others, get fills.
        MobileAds.setNoFillForTests(false);
    }

    @Test
    public void bannerLoadsAndIsHandedToTheCaller() {
        BannerAds.loadBanner(App.getInstance(), AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(App.getInstance(), 320), listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(loaded);
        assertEquals(0, failures);
    }

    @Test
    public void whenNoUnitFillsTheCallerIsToldOnce() {
        MobileAds.setNoFillForTests(true);

        BannerAds.loadBanner(App.getInstance(), new AdSize(320, 50), listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(loaded);
        // Exactly one failure report is expected, and no AdView.
        assertEquals(1, failures);
    }
}
