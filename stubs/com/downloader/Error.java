// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which is not served here:
// what a failed download reports: the server's answer code, or 0 for a connection or file error.
package com.downloader;

public class Error {
    private final int responseCode;

    Error(int responseCode) {
        this.responseCode = responseCode;
    }
}
