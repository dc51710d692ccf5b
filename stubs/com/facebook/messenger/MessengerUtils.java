package com.facebook.messenger;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the Facebook Messenger SDK's {@code MessengerUtils}: hasMessengerInstalled. */
public final class MessengerUtils {
    private MessengerUtils() {
    }

    public static boolean hasMessengerInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.orca", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
