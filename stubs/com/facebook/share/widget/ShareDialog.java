package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareContent;

/**
 * Stand-in for the Facebook SDK's {@code ShareDialog}: canShow, show.
 * Sharing photos needs the Facebook app, which is not here: canShow answers false, and a show
 * has nothing to open.
 */
public class ShareDialog {
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return false;
    }

    public void show(ShareContent content) {
        Log.w("ShareDialog", "No Facebook app to share with");
    }
}
