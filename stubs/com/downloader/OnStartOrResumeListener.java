// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which is not served here:
// a download callback.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
