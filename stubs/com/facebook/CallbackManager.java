package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's {@code CallbackManager} (the SDK is not served): it holds the
 * login callback registered on it. The stand-in's login answers without an activity, so no
 * activity result belongs to it.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
