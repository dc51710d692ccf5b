package com.jalsario.crosspromo;

/** Stand-in for the cross-promotion library's interstitial show callback. */
public interface InterstitialAdShowCallback {
    void onAdOpened();

    void onAdClosed();

    void onAdFailedToShow();
}
