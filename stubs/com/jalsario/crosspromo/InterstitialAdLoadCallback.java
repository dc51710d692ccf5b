package com.jalsario.crosspromo;

/** Stand-in for the cross-promotion library's interstitial load callback. */
public interface InterstitialAdLoadCallback {
    void onLoaded();

    void onFailedToLoad();
}
