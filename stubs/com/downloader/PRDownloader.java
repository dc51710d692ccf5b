// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which is not served here:
// the entry point. A real HTTP download to dirPath/fileName; listeners are called on the main thread.
package com.downloader;

import android.content.Context;

public final class PRDownloader {

    private PRDownloader() {
    }

    public static void initialize(Context context) {
        DownloadRequest.init();
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
