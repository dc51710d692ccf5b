package com.google.android.gms.ads.initialization;

/** Stand-in for Google Mobile Ads' {@code AdapterStatus}: whether one adapter is ready. */
public interface AdapterStatus {
    State getInitializationState();

    enum State {
        NOT_READY,
        READY
    }
}
