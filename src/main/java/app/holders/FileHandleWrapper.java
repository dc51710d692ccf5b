/*
 * Wraps one File reference set by the constructor and returned unchanged by getFile.
 */
package app.holders;

import java.io.File;

public class FileHandleWrapper {
    private File file;

    public FileHandleWrapper(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
