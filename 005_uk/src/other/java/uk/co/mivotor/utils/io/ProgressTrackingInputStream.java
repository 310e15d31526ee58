package uk.co.mivotor.utils.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Progress Tracking Input Stream, keeps a running count of data read from the stream.
 * Provides a progress for reporting progress of completion.
 */
public class ProgressTrackingInputStream extends InputStream implements ProgressReporter {
    private final InputStream in;
    private long total;
    private long count = 0L;

    /**
     * Create a tracking input stream. Progress report is accurate when providing the size of the input stream
     * in terms of bytes read from the stream. Progress is capped at 1.0.
     * @param stream - base input stream to read from
     * @param streamSize - total size of the input stream in bytes.
     */
    public ProgressTrackingInputStream(final InputStream stream, final long streamSize) {
        this.in = stream;
        this.total = streamSize;
    }

    @Override
    public float getProgress() {
        // Progress is capped at 1.0. With total 0, the division gives NaN or infinity, so the
        // result is 1.0 unless count is also 0.
        return count/((float)total) < 1.0f ? count/((float)total) : 1.0f;
    }

    public int read() throws IOException {
        int val = -1;

        val = in.read();

        if(val >= 0) {
            count++;
        }

        return val;
    }

    public int read(final byte[] b) throws IOException {
        int val = -1;

        val = in.read(b);

        // A return of -1 (end of stream) and 0 are not added to count.
        if(val > 0) {
            count+=val;
        }

        return val;
    }

    public int read(final byte[] b, final int off, final int len) throws IOException {
        int val = -1;

        val = in.read(b, off, len);

        if(val > 0) {
            count+=val;
        }

        return val;
    }

    public long skip(final long n) throws IOException {
        long val = -1;

        val = in.skip(n);

        if(val > 0) {
            count+=val;
        }

        return val;
    }

    public int available() throws IOException {
        return in.available();
    }

    public void close() throws IOException {
        in.close();
    }

    public synchronized void mark(final int readlimit) {
        in.mark(readlimit);
    }

    public synchronized void reset() throws IOException {
        // This is only accurate if available() reports the bytes left until the end, so that count
        // equals total minus remaining.
        count = total - in.available();
        in.reset();
    }

    public boolean markSupported() {
        return in.markSupported();
    }

}
