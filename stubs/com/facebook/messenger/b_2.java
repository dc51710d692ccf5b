package com.facebook.messenger;

import android.net.Uri;

/**
 * Stand-in for the Facebook Messenger SDK's {@code ShareToMessengerParams} (minified b_2):
 * a(uri, mimeType)=newBuilder; builder f=setMetaData, a=build.
 */
public class b_2 {
    public final Uri uri;
    public final String mimeType;
    public final String metaData;

    private b_2(Uri uri, String mimeType, String metaData) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.metaData = metaData;
    }

    public static a_2 a(Uri uri, String mimeType) {
        return new a_2(uri, mimeType);
    }

    public static class a_2 {
        private final Uri uri;
        private final String mimeType;
        private String metaData;

        a_2(Uri uri, String mimeType) {
            this.uri = uri;
            this.mimeType = mimeType;
        }

        public a_2 f(String metaData) {
            this.metaData = metaData;
            return this;
        }

        public b_2 a() {
            return new b_2(uri, mimeType, metaData);
        }
    }
}
