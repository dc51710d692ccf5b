package com.facebook.login;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

import w1.n_2;
import w1.p_2;
import w1.s_2;

/**
 * Alias of the Facebook SDK's {@code LoginManager} (minified c0_2): i=getInstance,
 * s=registerCallback, m=logInWithReadPermissions.
 */
public class c0_2 {
    private static final c0_2 INSTANCE = new c0_2();

    private c0_2() {
    }

    public static c0_2 i() {
        return INSTANCE;
    }

    public void s(n_2 callbackManager, p_2<e0_2> callback) {
        LoginManager.getInstance().registerCallback(callbackManager.manager(), new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                callback.onSuccess(new e0_2(result));
            }

            @Override
            public void onCancel() {
                callback.a();
            }

            @Override
            public void onError(FacebookException error) {
                callback.b(new s_2(error));
            }
        });
    }

    public void m(Activity activity, Collection<String> permissions) {
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }
}
