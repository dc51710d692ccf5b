package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for Google Mobile Ads' {@code MobileAds} (the ads SDK is not served here). The SDK
 * initialises at once; ads load and show at once, each callback posted to the main looper as the
 * SDK delivers it. {@link #setNoFillForTests} is not in the SDK: only a test's own call makes every
 * load end in "no fill", so the app's fallbacks can be seen.
 */
public class MobileAds {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean noFill;
    private static InitializationStatus initializationStatus;

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        InitializationStatus ready = new InitializationStatus() {
            @Override
            public Map<String, AdapterStatus> getAdapterStatusMap() {
                return Collections.singletonMap("com.google.android.gms.ads.MobileAds",
                        () -> AdapterStatus.State.READY);
            }
        };
        post(() -> {
            initializationStatus = ready;
            listener.onInitializationComplete(ready);
        });
    }

    /** The status the last initialization reported; null before one has completed. */
    public static InitializationStatus getInitializationStatus() {
        return initializationStatus;
    }

    /** Not in the SDK: a test's own call; true makes every later load fail with no fill. */
    public static void setNoFillForTests(boolean noFillForTests) {
        noFill = noFillForTests;
    }

    static boolean hasFill() {
        return !noFill;
    }

    static LoadAdError noFillError() {
        return new LoadAdError(3, "No fill.");
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** Hands the stand-in's state to the sibling packages (interstitial, rewarded). */
    public static final class Internal {
        private Internal() {
        }

        public static boolean hasFill() {
            return MobileAds.hasFill();
        }

        public static LoadAdError noFillError() {
            return MobileAds.noFillError();
        }

        public static AdError alreadyShownError() {
            return new AdError(1, "The ad has already been shown.");
        }

        public static void post(Runnable runnable) {
            MobileAds.post(runnable);
        }
    }
}
