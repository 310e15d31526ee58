/*
 * Wraps an InputStream as a blocking ServletInputStream whose isFinished reflects only the most
 * recent read. It is true after a read returned -1 and false before any read or after a read that
 * returned data. isReady is always true, and asynchronous listeners are refused.
 */
package uk.co.mivotor.seospider.mcp;

import jakarta.servlet.ReadListener;
import jakarta.servlet.ServletInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * A blocking {@link ServletInputStream} over another stream that records whether the last read reached
 * the end of the stream.
 */
final class TrackingInputStream extends ServletInputStream {
    private final InputStream delegate;
    private boolean finished;

    TrackingInputStream(InputStream delegate) {
        this.delegate = delegate;
    }

    @Override
    public int read() throws IOException {
        int value = delegate.read();
        finished = value == -1;
        return value;
    }

    @Override
    public int read(byte[] buffer, int off, int len) throws IOException {
        int count = delegate.read(buffer, off, len);
        // A zero-length read returns 0 and so resets finished to false, even when the delegate is
        // already at its end.
        finished = count == -1;
        return count;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public boolean isReady() {
        // Reads block on the delegate, so the stream always reports ready.
        return true;
    }

    @Override
    public void setReadListener(ReadListener readListener) {
        throw new UnsupportedOperationException("Non-blocking reads are not supported");
    }
}
