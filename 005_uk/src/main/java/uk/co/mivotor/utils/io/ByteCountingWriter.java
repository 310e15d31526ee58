package uk.co.mivotor.utils.io;

import java.io.IOException;
import java.io.Writer;

/** Byte counting writer */
public class ByteCountingWriter extends Writer {
    private Writer out;
    /**
     * An int can overflow after about 2^31 characters.
     */
    private int count;

    /**
     * @param out Only write method implemented. All others delegate to this writer.
     */
    public ByteCountingWriter(final Writer out) {
        this.out = out;
        this.count = 0;
    }

    @Override
    public void close() throws IOException {
        out.close();
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void write(final char cbuf[], final int off, final int len) throws IOException {
        // This counts chars, not encoded bytes, and only calls to this overload are counted.
        // Writer's other write methods route through it by default.
        count += len;
        out.write(cbuf, off, len);
    }

    /**
     * @return Number of characters written to the underlying writer so far.
     */
    public int getByteCount() {
        return count;
    }
}
