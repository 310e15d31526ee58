/*
 * Wraps the Brotli decoder so that single-byte reads go through its array read and return each
 * decoded byte as 0 to 255, or -1 at end of stream.
 */
package seo.spider.net;

import java.io.IOException;
import java.io.InputStream;

import org.brotli.dec.BrotliInputStream;

public final class BrotliInput extends BrotliInputStream {

    public BrotliInput(InputStream stream) throws IOException {
        super(stream);
    }

    @Override
    public final int read() throws IOException {
        int result;
        final byte[] data = new byte[1];
        if ((result = super.read(data)) == -1) {
            result = -1;
        } else {
            // The mask turns a signed byte such as 0xFF (-1) into 255, so it is not mistaken for
            // end of stream.
            result = data[0] & 0xFF;
        }
        return result;
    }
}
