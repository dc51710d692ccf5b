package com.google.android.gms.ads.initialization;

/** Stand-in for Google Mobile Ads' {@code OnInitializationCompleteListener}. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
