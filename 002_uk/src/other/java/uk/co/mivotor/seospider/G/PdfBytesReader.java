/*
 * Reads a stream to its end into one byte array, and throws an IOException as soon as the running
 * total passes maxSize. Each read fills a reused buffer, its filled slice is copied into a chunk
 * of its own, and the chunks are joined once the stream ends.
 */
package uk.co.mivotor.seospider.G;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id1500234459;

/**
 * Reads a {@link InputStream} into a {@code byte[]}, with a hard size cap
 * that aborts once the limit is crossed.
 */
public final class PdfBytesReader {

    private static final Logger LOG = LogManager.getLogger(PdfBytesReader.class);

    private final InputStream stream;
    private final int maxSize;
    private final List<byte[]> chunks = new ArrayList<>();

    private PdfBytesReader(InputStream stream, int maxSize) {
        this.stream = stream;
        this.maxSize = maxSize;
    }

    @SneakyThrows
    public static byte[] read(InputStream stream, int maxSize) {
        PdfBytesReader reader = new PdfBytesReader(stream, maxSize);
        byte[] buffer = new byte[8192];
        var totalRead = 0;
        int read;

        while ((read = reader.stream.read(buffer)) != -1) {
            totalRead += read;

            // The check runs after each read is counted, so exactly maxSize bytes pass; with
            // maxSize 100 and two reads of 64, the total of 128 throws before the second chunk is
            // kept.
            if (totalRead > reader.maxSize) {
                final String sizeText = id1500234459.id1986286646(reader.maxSize);
                LOG.warn("PDF page size exceeded {}", sizeText);
                throw new IOException("PDF max page size exceeded of " + sizeText);
            }

            // The copy is needed because the next read overwrites buffer.
            byte[] chunk = new byte[read];
            System.arraycopy(buffer, 0, chunk, 0, read);
            reader.chunks.add(chunk);
        }

        // totalRead equals the sum of the chunk lengths, so result is filled exactly.
        byte[] result = new byte[totalRead];
        int offset = 0;

        for (byte[] chunk : reader.chunks) {
            System.arraycopy(chunk, 0, result, offset, chunk.length);
            offset += chunk.length;
        }

        return result;
    }
}
