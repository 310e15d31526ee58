/*
 * Wraps an input stream and tracks how many bytes have passed through the read and skip methods.
 * The other methods delegate straight to the wrapped stream. After a reset the count is recomputed
 * from the expected total length rather than rewound.
 */
package uk.co.mivotor.utils.y;

import java.io.IOException;
import java.io.InputStream;

/**
 * Adds ability to see how much data has been read by a stream.
 */
public final class CountingInputStream extends InputStream implements CountedStream {
    private final InputStream in;
    private long totalLength;
    /**
     * Counts bytes consumed through read and skip, starting at zero.
     */
    private long count = 0;

    public CountingInputStream(final InputStream in, final long totalLength) {
        this.in = in;
        this.totalLength = totalLength;
    }

    @Override
    public final int read() throws IOException {
        final int x = in.read();
        // x is the byte value itself, so a successful read counts as one byte
        if (x >= 0) {
            count++;
        }
        return x;
    }

    @Override
    public final int read(final byte[] b) throws IOException {
        final int x = in.read(b);
        // Both -1 (end) and 0 (empty request) leave the count unchanged.
        if (x > 0) {
            count += x;
        }
        return x;
    }

    @Override
    public final int read(final byte[] b, final int off, final int len) throws IOException {
        final int x = in.read(b, off, len);
        if (x > 0) {
            count += x;
        }
        return x;
    }

    @Override
    public final long skip(final long n) throws IOException {
        final long x = in.skip(n);
        if (x > 0) {
            count += x;
        }
        return x;
    }

    @Override
    public final int available() throws IOException {
        return in.available();
    }

    @Override
    public final void close() throws IOException {
        in.close();
    }

    @Override
    public final synchronized void mark(final int readlimit) {
        in.mark(readlimit);
    }

    @Override
    public final synchronized void reset() throws IOException {
        // Computed from in.available() before the underlying reset runs. For example, with
        // totalLength 100 and 60 bytes available, count becomes 40. The result holds only if
        // available() reports every remaining byte.
        count = totalLength - in.available();
        in.reset();
    }

    @Override
    public final boolean markSupported() {
        return in.markSupported();
    }
}
