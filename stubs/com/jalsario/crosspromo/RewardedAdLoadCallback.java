package com.jalsario.crosspromo;

/** Stand-in for the cross-promotion library's rewarded-ad load callback. */
public interface RewardedAdLoadCallback {
    void onLoaded();

    void onFailedToLoad();
}
