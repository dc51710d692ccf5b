/*
 * Holds one File reference, fixed at construction and returned by getFile.
 */
package app.holders;

import java.io.File;

public class FileWrapper {
    private File file;

    public FileWrapper(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
