// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which is not served here:
// bytes received so far and the announced length (-1 when unknown).
package com.downloader;

public class Progress {
    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
