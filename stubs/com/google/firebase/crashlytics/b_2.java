package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for {@code FirebaseCrashlytics} (minified b_2): a=getInstance, c=setCustomKeys. Nothing
 * is reported anywhere; the keys go to the log.
 */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private b_2() {
    }

    public static b_2 a() {
        return INSTANCE;
    }

    public void c(a_2 keysAndValues) {
        Log.d("Crashlytics", "custom keys " + keysAndValues.keys);
    }
}
