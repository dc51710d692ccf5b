package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' {@code AdListener}: what a banner reports. */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
