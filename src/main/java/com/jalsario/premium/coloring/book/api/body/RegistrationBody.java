/*
 * Collects identity and device details for registration through setters. Any field never set stays
 * null, or 0 for the two int fields.
 */
package com.jalsario.premium.coloring.book.api.body;

public class RegistrationBody {

    /**
     * googleId and facebookId are set independently, and the class neither requires either one nor
     * prevents both.
     */
    private String googleId;
    private String facebookId;
    private String appleId;
    private String name;
    private String locale;
    private String device;
    private String email;
    /**
     * versionCode and androidApiLevel are plain ints, so an unset value reads as 0 rather than
     * being absent.
     */
    private int versionCode;
    private int androidApiLevel;

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setAndroidApiLevel(int androidApiLevel) {
        this.androidApiLevel = androidApiLevel;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
