/*
 * Passes every write through to a wrapped stream, keeps a running byte count and notifies a
 * listener after each write call, so progress can be followed while a body is sent.
 */
package com.midenex.elead.http;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.OutputStream;

public class OutputStreamMonitor extends OutputStream {
    private final OutputStream outstream;
    private OutputStreamMonitorListener listener;
    /**
     * Volatile so that a thread other than the writer reads an up-to-date count.
     */
    private volatile long bytesWritten = 0;

    public OutputStreamMonitor(final OutputStream s, final OutputStreamMonitorListener l) {
        this.outstream = s;
        this.listener = l;
    }

    @Override
    public void write(final int b) throws IOException {
        this.outstream.write(b);
        this.bytesWritten++;

        this.listener.dataWritten();
    }

    @Override
    public void write(final @NonNull byte[] b) throws IOException {
        // 4 Kb
        final int chunkSize = 4096;
        int off = 0;

        // Splits the array into 4096-byte chunks, with the last one cut to what remains, so the
        // listener hears of progress per chunk. For example, 10000 bytes become writes of 4096,
        // 4096 and 1808, with three notifications.
        while (off < b.length) {
            int len = chunkSize;

            if (off + chunkSize > b.length) {
                len -= (off + chunkSize) - b.length;
            }

            this.write(b, off, len);

            off += chunkSize;
        }
    }

    @Override
    public void write(final @NonNull byte[] b, final int off, final int len) throws IOException {
        this.outstream.write(b, off, len);
        this.bytesWritten += len;

        this.listener.dataWritten();
    }

    @Override
    public void flush() throws IOException {
        this.outstream.flush();
    }

    @Override
    public void close() throws IOException {
        this.outstream.close();
    }

    public long getWrittenLength() {
        return this.bytesWritten;
    }

}
