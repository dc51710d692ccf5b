package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' {@code FullScreenContentCallback}: what a full-screen ad reports. */
public abstract class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdImpression() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
