package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Sign-In's {@code GoogleSignIn} (play-services-auth, not served). There is no
 * Google account here: a sign-in result is a failed task (ApiException, status 12501, sign-in
 * cancelled). Only a test's own call ({@link #setAccountForTests}, not in the library) puts an
 * account here; sign-in then returns it.
 */
public final class GoogleSignIn {
    private static GoogleSignInAccount account;
    private static GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    /** Not in the library: a test's own call; null removes the account again. */
    public static void setAccountForTests(GoogleSignInAccount testAccount) {
        account = testAccount;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(12501)));
        }
        signedIn = account;
        return Tasks.forResult(account);
    }

    /** Signing out ends the app's session; the account stays on the device. */
    static void signOut() {
        signedIn = null;
    }
}
