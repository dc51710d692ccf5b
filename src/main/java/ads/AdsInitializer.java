/*
 * Starts the Google Mobile Ads SDK at most once and tells listeners when it finishes. The
 * initializing and initialized flags go from false/false to true/false while MobileAds.initialize
 * runs, and to false/true once its callback arrives; initializationFailed is set at that same
 * moment. The listener passed to the starting call runs first, then any listeners queued by
 * addInitializationListener, and last a rewarded ad load is requested.
 */
package ads;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.jalsario.premium.coloring.book.App;

import java.util.ArrayList;
import java.util.List;

public class AdsInitializer {
    private boolean initializing;
    private boolean initialized;
    private boolean initializationFailed;
    private final List<OnInitializationCompleteListener> initializationListeners = new ArrayList<>();
    private static AdsInitializer instance;

    private AdsInitializer() {
    }

    /**
     * Created lazily on the first call; every caller then shares this one instance and its flags.
     */
    public static AdsInitializer getInstance() {
        if (instance == null) {
            instance = new AdsInitializer();
        }
        return instance;
    }

    private void onInitComplete(OnInitializationCompleteListener listener, InitializationStatus initializationStatus) {
        initializing = false;
        initialized = true;
        // Failed means no adapter reported READY; an empty adapter map also counts as failed.
        initializationFailed = !isAnyAdapterReady(initializationStatus);
        listener.onInitializationComplete(initializationStatus);
        // Listeners that joined through addInitializationListener while it ran.
        List<OnInitializationCompleteListener> waiting = new ArrayList<>(initializationListeners);
        initializationListeners.clear();
        for (OnInitializationCompleteListener waitingListener : waiting) {
            waitingListener.onInitializationComplete(initializationStatus);
        }
        // Runs after every listener; loadRewardedAd2 returns early while an ad is held or a load
        // is running, so a load already started by a listener is not repeated.
        RewardedAdManager.getInstance().loadRewardedAd2();
    }

    /**
     * Only the first call starts the SDK; a call made while initializing or after completion
     * returns without ever invoking its listener, unlike addInitializationListener.
     */
    public void initialize(OnInitializationCompleteListener onInitializationCompleteListener) {
        if (initialized) {
            return;
        }
        if (initializing) {
            return;
        }
        initializing = true;
        MobileAds.initialize(App.getInstance(), initializationStatus ->
            onInitComplete(onInitializationCompleteListener, initializationStatus));
    }

    /**
     * Joins a running initialization, or starts one with this listener when none is running.
     * When initialization has already finished, the listener is called at once.
     */
    public void addInitializationListener(OnInitializationCompleteListener listener) {
        if (initialized) {
            // Uses the SDK's current status, because this class does not keep the status it
            // received.
            listener.onInitializationComplete(MobileAds.getInitializationStatus());
        } else if (initializing) {
            initializationListeners.add(listener);
        } else {
            initialize(listener);
        }
    }

    private static boolean isAnyAdapterReady(InitializationStatus status) {
        for (AdapterStatus adapterStatus : status.getAdapterStatusMap().values()) {
            if (adapterStatus.getInitializationState() == AdapterStatus.State.READY) {
                return true;
            }
        }
        return false;
    }

    /** True when initialization finished with no ad adapter ready. */
    public boolean isInitializationFailed() {
        return initializationFailed;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isInitializing() {
        return initializing;
    }
}
