package com.facebook.login;

import com.facebook.AccessToken;

/** Alias of the Facebook SDK's {@code LoginResult} (minified e0_2): a=getAccessToken. */
public class e0_2 {
    private final LoginResult result;

    e0_2(LoginResult result) {
        this.result = result;
    }

    public AccessToken a() {
        return result.getAccessToken();
    }
}
