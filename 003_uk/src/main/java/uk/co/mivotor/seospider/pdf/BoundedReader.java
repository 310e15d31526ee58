package uk.co.mivotor.seospider.pdf;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.ByteSizeFormatter;

public final class BoundedReader {

    private static final Logger log = LogManager.getLogger(BoundedReader.class);
    private final List<byte[]> chunks = new ArrayList<>();
    private final InputStream stream;
    private final int maxSize;

    private BoundedReader (InputStream stream, int maxSize) {
        this.stream = stream;
        this.maxSize = maxSize;
    }

    /**
     * Reads bytes from stream with max size limit.
     *
     * @param stream the input stream to read.
     * @param maxSize the max size.
     * @return the bytes read.
     * @throws IOException if the stream exceeds the max size or cannot be read.
     */
    public static byte[] readBytes (InputStream stream, int maxSize) throws IOException {
        // Reads to end of stream, buffering each read as its own chunk, then joins them into one
        // array of exactly the total size.
        BoundedReader reader = new BoundedReader(stream, maxSize);
        int total = 0;
        byte[] buf = new byte[8 * 1024]; // 8K
        int len;
        while ((len = reader.stream.read(buf)) != -1) {
            total += len;
            // Checked after each read, so at most one 8K buffer past maxSize is read before the
            // failure. A stream of exactly maxSize bytes passes.
            if (total > reader.maxSize) {
                String maxAmount = ByteSizeFormatter.format(reader.maxSize);
                log.warn("PDF page size exceeded {}", maxAmount);
                throw new IOException("PDF max page size exceeded of " + maxAmount); // fail
            }
            // Copied because buf is reused by the next read.
            final byte[] chunk = new byte[len];
            System.arraycopy(buf, 0, chunk, 0, len);
            reader.chunks.add(chunk);
        }
        // An empty stream gives a zero-length array.
        byte[] mBytes = new byte[total];
        int pos = 0;
        for (byte[] chunk : reader.chunks) {
            System.arraycopy(chunk, 0, mBytes, pos, chunk.length);
            pos += chunk.length;
        }
        return mBytes;
    }
}
