package com.facebook.messenger;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the Facebook Messenger SDK's {@code MessengerUtils} (minified a_2): a=hasMessengerInstalled. */
public final class a_2 {
    private a_2() {
    }

    public static boolean a(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.orca", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
