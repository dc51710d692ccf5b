package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for {@code FirebaseCrashlytics}: getInstance, setCustomKeys. Nothing
 * is reported anywhere; the keys go to the log.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKeys(CustomKeysAndValues keysAndValues) {
        Log.d("Crashlytics", "custom keys " + keysAndValues.keys);
    }
}
