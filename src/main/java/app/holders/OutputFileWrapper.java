/*
 * Wraps one output File reference, set at construction and returned by getOutputFile.
 */
package app.holders;

import java.io.File;

public class OutputFileWrapper {
    private File outputFile;

    public OutputFileWrapper(File outputFile) {
        this.outputFile = outputFile;
    }

    public File getOutputFile() {
        return outputFile;
    }
}
