package com.google.firebase.crashlytics;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Crashlytics' {@code CustomKeysAndValues} and its Builder.
 */
public class CustomKeysAndValues {
    final Map<String, Object> keys;

    private CustomKeysAndValues(Map<String, Object> keys) {
        this.keys = Collections.unmodifiableMap(keys);
    }

    public static class Builder {
        private final Map<String, Object> keys = new LinkedHashMap<>();

        public Builder putString(String key, String value) {
            keys.put(key, value);
            return this;
        }

        /**
         * The int is stored boxed here, whereas the SDK builder stores its string form.
         */
        public Builder putInt(String key, int value) {
            keys.put(key, value);
            return this;
        }

        public CustomKeysAndValues build() {
            return new CustomKeysAndValues(keys);
        }
    }
}
