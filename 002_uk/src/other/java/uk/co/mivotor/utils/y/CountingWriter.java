/*
 * Counts characters handed to a wrapped writer. Writer's other write methods funnel into the
 * three-argument write by default, so they are counted too.
 */
package uk.co.mivotor.utils.y;

import java.io.IOException;
import java.io.Writer;

/**
 * Adds ability to see how much data has been written to a writer.
 */
public final class CountingWriter extends Writer {
    private Writer out;
    private int count;

    public CountingWriter(final Writer out) {
        this.out = out;
        count = 0;
    }

    @Override
    public final void close() throws IOException {
        out.close();
    }

    @Override
    public final void flush() throws IOException {
        out.flush();
    }

    @Override
    public final void write(final char[] cbuf, final int off, final int len) throws IOException {
        // The count grows before the delegate writes, so characters are counted even if that write
        // throws. Being an int, it wraps after Integer.MAX_VALUE characters.
        count += len;
        out.write(cbuf, off, len);
    }

    public final int getCount() {
        return count;
    }
}
