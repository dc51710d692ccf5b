package com.jalsario.crosspromo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the maker's cross-promotion library ({@code com.jalsario.crosspromo.CrossPromoManager}),
 * which is not served. It initialises and has nothing to show: every load ends in onFailedToLoad
 * and every show in onAdFailedToShow, each posted to the main looper.
 */
public class CrossPromoManager {
    private static final CrossPromoManager INSTANCE = new CrossPromoManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private CrossPromoManager() {
    }

    public static CrossPromoManager get() {
        return INSTANCE;
    }

    public void init(Context context) {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isInterstitialLoaded() {
        return false;
    }

    public boolean canShowInterstitial() {
        return false;
    }

    public boolean isRewardedLoaded() {
        return false;
    }

    public void loadInterstitialAd(InterstitialAdLoadCallback callback) {
        main.post(callback::onFailedToLoad);
    }

    public void showInterstitialAd(Activity activity, InterstitialAdShowCallback callback) {
        main.post(callback::onAdFailedToShow);
    }

    public void loadRewardedAd(RewardedAdLoadCallback callback) {
        main.post(callback::onFailedToLoad);
    }

    public void showRewardedAd(Activity activity, RewardedAdShowCallback callback) {
        main.post(callback::onAdFailedToShow);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
