/*
 * Wraps one cache File reference, set at construction and returned by getCacheFile.
 */
package app.holders;

import java.io.File;

public class CacheFileWrapper {
    private File cacheFile;

    public CacheFileWrapper(File cacheFile) {
        this.cacheFile = cacheFile;
    }

    public File getCacheFile() {
        return cacheFile;
    }
}
