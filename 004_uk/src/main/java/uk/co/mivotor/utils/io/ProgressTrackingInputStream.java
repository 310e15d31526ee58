/*
 * Wraps a stream and counts every byte consumed by reads and skips. It reports that count divided
 * by a length given at construction as progress, capped at 1.
 */
package uk.co.mivotor.utils.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that reports how much of a given total length has been read. Progress is capped at 1.
 */
public class ProgressTrackingInputStream extends InputStream implements ProgressReporter
{
    private final InputStream source;
    private long total;
    private long bytesRead = 0;

    public ProgressTrackingInputStream(final InputStream in, final long length)
    {
        source = in;
        total = length;
    }

    @Override
    public float getProgress()
    {
        // For example, 250 bytes of 1000 gives 0.25 and 1200 gives 1. With a total of 0 the
        // division yields NaN, which fails the test, so 1 is returned.
        final float f = ((float) bytesRead / (float) total);
        return f < 1 ? f : 1;
    }

    @Override
    public int read() throws IOException
    {
        final int b = source.read();

        if(b >= 0)
            bytesRead++;

        return b;
    }

    @Override
    public int read(final byte[] b) throws IOException
    {
        final int r = source.read(b);

        // Only positive counts are added, so the -1 returned at end of stream never lowers the
        // total.
        if(r > 0)
            bytesRead += r;

        return r;
    }

    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException
    {
        final int r = source.read(b, off, len);

        if(r > 0)
            bytesRead += r;

        return r;
    }

    @Override
    public long skip(final long n) throws IOException
    {
        final long s = source.skip(n);

        // Skipped bytes count as consumed, so skipping advances progress just as reading does.
        if(s > 0)
            bytesRead += s;

        return s;
    }

    @Override
    public int available() throws IOException
    {
        return source.available();
    }

    @Override
    public void close() throws IOException
    {
        source.close();
    }

    @Override
    public synchronized void mark(final int readlimit)
    {
        source.mark(readlimit);
    }

    @Override
    public synchronized void reset() throws IOException
    {
        // The count is rederived, not restored. It is total minus the source's available(), taken
        // before the rewind: with a total of 1000 and 300 available, it becomes 700.
        bytesRead = total - source.available();
        source.reset();
    }

    @Override
    public boolean markSupported()
    {
        return source.markSupported();
    }
}
