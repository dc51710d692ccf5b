package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's {@code LoginManager}. There is no Facebook account here: a login
 * ends in onError on the callback last registered. Only a test's own call
 * ({@link #setAccountForTests}, not in the SDK) puts an account here; a login then ends in
 * onSuccess with its token, and the "me" Graph request answers with its id, name and email.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private static String accountId;
    private static String accountName;
    private static String accountEmail;

    private FacebookCallback<LoginResult> callback;
    private AccessToken currentToken;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Not in the SDK: a test's own call; a null id removes the account again. */
    public static void setAccountForTests(String id, String name, String email) {
        accountId = id;
        accountName = name;
        accountEmail = email;
    }

    /** The stand-in's Graph "me" answer for this token, with the asked fields; null if it is not the account's. */
    public static JSONObject me(AccessToken token, String fields) {
        if (accountId == null || token == null || !accountId.equals(token.getUserId())) {
            return null;
        }
        JSONObject me = new JSONObject();
        try {
            me.put("id", accountId);
            if (fields == null || fields.contains("name")) {
                me.put("name", accountName);
            }
            if (fields == null || fields.contains("email")) {
                me.put("email", accountEmail);
            }
        } catch (JSONException e) {
            return null;
        }
        return me;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn();
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        logIn();
    }

    public void logOut() {
        currentToken = null;
    }

    private void logIn() {
        final FacebookCallback<LoginResult> target = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target == null) {
                return;
            }
            if (accountId == null) {
                target.onError(new FacebookException("No Facebook account on this device"));
                return;
            }
            currentToken = new AccessToken("token-" + accountId, accountId);
            target.onSuccess(new LoginResult(currentToken));
        });
    }
}
