/*
 * Reads a series of files as one continuous byte stream, taking File objects from an Enumeration
 * and keeping at most one file open at a time. The constructor opens the first file. Both read
 * methods drain the open file and call advance() when it runs out, which closes that file and
 * opens the next. Once the enumeration is empty, current becomes null, and that null is the
 * end-of-stream state.
 */
package app.executors;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Objects;

public final class ConcatenatedInputStream extends InputStream {
    private InputStream current;
    /**
     * Raw Enumeration whose elements must be File instances; any other element fails with
     * ClassCastException in advance().
     */
    private final Enumeration streams;

    public ConcatenatedInputStream(Enumeration enumeration) throws IOException {
        this.streams = enumeration;
        advance();
    }

    /**
     * Closes the exhausted file before replacing it, so its descriptor is released at once; leaves
     * current null when no files remain.
     */
    final void advance() throws IOException {
        InputStream inputStream = this.current;
        if (inputStream != null) {
            inputStream.close();
        }
        // A missing file throws FileNotFoundException out of the constructor or out of the read
        // that triggered the advance.
        this.current = this.streams.hasMoreElements() ? new FileInputStream((File) this.streams.nextElement()) : null;
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        // Files not yet taken from the enumeration were never opened, so only the current one
        // needs closing.
        super.close();
        InputStream inputStream = this.current;
        if (inputStream != null) {
            inputStream.close();
            this.current = null;
        }
    }

    @Override // java.io.InputStream
    public final int read() throws IOException {
        InputStream inputStream;
        do {
            inputStream = this.current;
            if (inputStream == null) {
                return -1;
            }
            int read = inputStream.read();
            if (read != -1) {
                return read;
            }
            // Empty files are skipped: for files of lengths 2, 0 and 1 the caller gets two bytes,
            // then the third file's byte, then -1.
            advance();
        } while (this.current != null);
        return -1;
    }

    @Override // java.io.InputStream
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        if (this.current == null) {
            return -1;
        }
        Objects.requireNonNull(buffer);
        if (offset < 0 || length < 0 || length > buffer.length - offset) {
            throw new IndexOutOfBoundsException();
        }
        if (length == 0) {
            return 0;
        }
        do {
            int read = this.current.read(buffer, offset, length);
            // With length above zero the underlying read returns at least one byte or -1, so any
            // other result means this file is done.
            if (read > 0) {
                return read;
            }
            advance();
        } while (this.current != null);
        return -1;
    }
}
