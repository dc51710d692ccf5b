package ads;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.jalsario.premium.coloring.book.App;

public class AdsInitializer {
    private boolean initializing;
    private boolean initialized;
    private static AdsInitializer instance;

    private AdsInitializer() {
    }

    public static AdsInitializer getInstance() {
        if (instance == null) {
            instance = new AdsInitializer();
        }
        return instance;
    }

    /**
     * Flags flip before the listener runs, so the listener already sees isInitialized true. A
     * rewarded load follows.
     */
    private void onInitComplete(OnInitializationCompleteListener listener, InitializationStatus initializationStatus) {
        initializing = false;
        initialized = true;
        listener.onInitializationComplete(initializationStatus);
        RewardedAdManager.getInstance().loadRewardedAd2();
    }

    /**
     * Starts initialization only once. Calls made while it runs or after it finishes return
     * without notifying their listener, so only the first listener is called.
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

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isInitializing() {
        return initializing;
    }
}
