package com.jalsario.premium.coloring.book;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The application object. Every other class reaches the context, the preferences and the
 * shared clients through getInstance(), so the instance is set before any activity exists.
 */
public class App extends Application {

    /** Set by the splash once it has loaded the stories; an activity started without it restarts the app. */
    public static boolean debugMode = false;

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** The app's single preferences store. */
    public SharedPreferences getStorage() {
        return getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
