/*
 * Exercises the two rewarded-ad singletons through the default EventBus and their callbacks.
 * Before each test, reflection clears AdsInitializer's instance and each manager's rewardedAd and
 * loading fields, so no test inherits a held ad or a pending load. The cross-promo manager is
 * initialised, and a Caller is registered to capture what gets posted. RewardedAdManager is
 * expected to load, post the reward event it was handed, count the view in preferences and reload.
 * Under no fill, RewardedAdManager2 is expected to end its load callbacks with finished then
 * failed, and to report an error when asked to show.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.jalsario.crosspromo.CrossPromoManager;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.AppTestRunner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.core.AppPreferences;
import app.holders.RewardedAdStateEvent;
import events.RewardedVideoClosedEvent;
import events.RewardedVideoRewardEvent;

@RunWith(AppTestRunner.class)
public class RewardedAdManagerTest {

    /** Stands for the screen that asked for the ad: it receives what the manager posts. */
    public static class Caller {
        /**
         * All three event types go into one list in arrival order, so a test can check both what
         * arrived first and what never arrived.
         */
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public void onReward(RewardedVideoRewardEvent e) {
            received.add(e);
        }

        @Subscribe
        public void onClose(RewardedVideoClosedEvent e) {
            received.add(e);
        }

        @Subscribe
        public void onState(RewardedAdStateEvent e) {
            received.add(e);
        }
    }

    private final Caller caller = new Caller();
    private Activity activity;

    /** The ad managers are singletons that outlive a test: each test starts them afresh. */
    private static void resetAdManagers() throws Exception {
        // Depends on these exact private field names; renaming a field makes getDeclaredField
        // throw NoSuchFieldException and fails setUp.
        Field instance = AdsInitializer.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The receiver is null because the field is static.
        instance.set(null, null);
        // The manager objects themselves are kept; only their ad and loading state go back to the
        // starting values.
        for (Object manager : new Object[]{RewardedAdManager.getInstance(), RewardedAdManager2.getInstance()}) {
            Field ad = manager.getClass().getDeclaredField("rewardedAd");
            ad.setAccessible(true);
            ad.set(manager, null);
            Field loading = manager.getClass().getDeclaredField("loading");
            loading.setAccessible(true);
            loading.set(manager, false);
        }
    }

    @Before
    public void setUp() throws Exception {
        resetAdManagers();
        CrossPromoManager.get().init(App.getInstance());
        EventBus.getDefault().register(caller);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(caller);
        MobileAds.setNoFillForTests(false);
    }

    private static void idle() {
        // Runs the queued main-looper tasks, where the ad callbacks are delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardedAdLoadsShowsAndTheRewardReachesTheCaller() {
        RewardedAdManager manager = RewardedAdManager.getInstance();
        manager.ensureInitialized();
        idle();
        assertTrue(manager.isLoaded());
        // Drops whatever was posted during the initial load, so index 0 below is the first event
        // caused by showing.
        caller.received.clear();

        RewardedAdStateEvent fail = new RewardedAdStateEvent();
        RewardedVideoRewardEvent reward = new RewardedVideoRewardEvent();
        RewardedVideoClosedEvent close = new RewardedVideoClosedEvent();
        // The caller supplies the three event objects itself; the manager is expected to post
        // these exact instances, which assertSame checks for the reward.
        manager.showRewardedAd2(activity, fail, reward, close);
        idle();

        assertSame(reward, caller.received.get(0));
        // In this flow only the reward is expected on the bus; the close event passed in must not
        // appear.
        assertFalse(caller.received.contains(close));
        // Exactly one shown rewarded ad is counted.
        assertEquals(1, AppPreferences.getRewardedAdsCounter());
        // After the ad closes the next one is loaded.
        assertTrue(manager.isLoaded());
    }

    @Test
    public void withNoFillTheCrossPromoFallbackIsTriedAndNothingIsShown() {
        MobileAds.setNoFillForTests(true);
        RewardedAdManager2 manager = RewardedAdManager2.getInstance();
        List<String> calls = new ArrayList<>();
        RewardedAdManager2.LoadCallback callback = new RewardedAdManager2.LoadCallback() {
            public void onLoading() { calls.add("loading"); }
            public void onFinished() { calls.add("finished"); }
            public void onFailedToLoad() { calls.add("failed"); }
            public void onLoaded() { calls.add("loaded"); }
        };
        manager.loadAd(callback);
        idle();

        // Only the last two callbacks are checked, so earlier ones such as loading may vary in
        // number.
        assertEquals("failed", calls.get(calls.size() - 1));
        assertEquals("finished", calls.get(calls.size() - 2));

        boolean[] error = new boolean[1];
        manager.showAd(activity, new RewardedAdManager2.ShowCallback() {
            public void onResult(boolean rewarded) { }
            public void onError() { error[0] = true; }
        });
        // Checked without idling the looper, so onError is expected to run synchronously inside
        // showAd.
        assertTrue(error[0]);
    }
}
