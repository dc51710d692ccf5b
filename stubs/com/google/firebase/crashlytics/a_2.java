package com.google.firebase.crashlytics;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Crashlytics' {@code CustomKeysAndValues} (minified a_2); builder a_3:
 * d=putString, c=putInt, b=build.
 */
public class a_2 {
    final Map<String, Object> keys;

    private a_2(Map<String, Object> keys) {
        this.keys = Collections.unmodifiableMap(keys);
    }

    public static class a_3 {
        private final Map<String, Object> keys = new LinkedHashMap<>();

        public a_3 d(String key, String value) {
            keys.put(key, value);
            return this;
        }

        public a_3 c(String key, int value) {
            keys.put(key, value);
            return this;
        }

        public a_2 b() {
            return new a_2(keys);
        }
    }
}
