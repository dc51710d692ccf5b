/*
 * Its builder keeps only the uri, MIME type and metadata; the Messenger SDK's builder also takes
 * an external URI.
 */
package com.facebook.messenger;

import android.net.Uri;

/**
 * Stand-in for the Facebook Messenger SDK's {@code ShareToMessengerParams}: newBuilder(uri, mimeType),
 * whose builder takes setMetaData and build.
 */
public class ShareToMessengerParams {
    public final Uri uri;
    public final String mimeType;
    public final String metaData;

    private ShareToMessengerParams(Uri uri, String mimeType, String metaData) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.metaData = metaData;
    }

    public static ShareToMessengerParamsBuilder newBuilder(Uri uri, String mimeType) {
        return new ShareToMessengerParamsBuilder(uri, mimeType);
    }

    public static class ShareToMessengerParamsBuilder {
        private final Uri uri;
        private final String mimeType;
        private String metaData;

        ShareToMessengerParamsBuilder(Uri uri, String mimeType) {
            this.uri = uri;
            this.mimeType = mimeType;
        }

        public ShareToMessengerParamsBuilder setMetaData(String metaData) {
            this.metaData = metaData;
            return this;
        }

        public ShareToMessengerParams build() {
            return new ShareToMessengerParams(uri, mimeType, metaData);
        }
    }
}
