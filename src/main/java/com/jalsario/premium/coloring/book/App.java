package com.jalsario.premium.coloring.book;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.downloader.PRDownloader;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.jalsario.premium.coloring.book.billing.PurchaseSignatureFilter;

import app.core.LocaleHelper;
import app.core.NotificationHelper;
import va.Billing;

/**
 * The application object. Every other class reaches the context, the preferences and the
 * shared clients through getInstance(), so the instance is set before any activity exists.
 */
public class App extends Application {

    /** Set by the splash once it has loaded the stories; an activity started without it restarts the app. */
    public static boolean debugMode = false;

    private static App instance;

    private Billing billing;

    public static App getInstance() {
        return instance;
    }

    /** The saved language applies to the whole app (initLocale sets LocaleHelper's preferences up). */
    @Override
    protected void attachBaseContext(Context base) {
        LocaleHelper.initLocale(base);
        super.attachBaseContext(LocaleHelper.createLocalizedContext(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PRDownloader.initialize(this);
        NotificationHelper.scheduleNotifications();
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

    /**
     * The in-app billing client that every billing-aware activity wraps (Checkout's Billing); its
     * purchases pass PurchaseSignatureFilter first.
     */
    public synchronized Billing getBillingClient() {
        if (billing == null) {
            billing = new Billing(this, new PurchaseSignatureFilter());
        }
        return billing;
    }

    /** Signs out of Facebook and Google, on logout after the levels are cleared. */
    public void clearSession() {
        LoginManager.getInstance().logOut();
        GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
    }
}
