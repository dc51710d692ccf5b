package com.jalsario.crosspromo;

/** Stand-in for the cross-promotion library's rewarded-ad show callback. */
public interface RewardedAdShowCallback {
    void onAdOpened();

    void onAdClosed();

    void onAdFailedToShow();

    void onReward();

    void onUserCanceled();
}
