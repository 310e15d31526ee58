/*
 * Leaves a plain WARC file and a gzipped WARC file, with one record each, in the store's warc
 * folder, opens and closes a WarcStore on that folder, then reads the plain file back. The test
 * expects the plain record followed by the compressed one, and expects the .gz file to be gone. So
 * opening the store folds the leftover archive into the one it appends to.
 */
package uk.co.mivotor.seospider.archive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.netpreserve.jwarc.MediaType;
import org.netpreserve.jwarc.WarcCompression;
import org.netpreserve.jwarc.WarcReader;
import org.netpreserve.jwarc.WarcRecord;
import org.netpreserve.jwarc.WarcResource;
import org.netpreserve.jwarc.WarcWriter;

/**
 * The archive of a crawl's browser responses: a compressed archive left by an earlier run is taken
 * into the plain archive that the store appends to.
 */
class WarcStoreTest {

    /**
     * Writes one uncompressed resource record whose body is its own URL; when out is a
     * GZIPOutputStream, the gzip layer comes from the stream, not from jwarc.
     */
    private static void writeRecord(OutputStream out, String url) throws IOException {
        WarcWriter writer = new WarcWriter(Channels.newChannel(out), WarcCompression.NONE);
        writer.write(new WarcResource.Builder(URI.create(url))
                .body(MediaType.PLAIN_TEXT, url.getBytes())
                .build());
    }

    @Test
    void leftoverCompressedArchiveJoinsThePlainOne(@TempDir Path storageDir) throws IOException {
        Path warcPath = storageDir.resolve("warc/archive.warc");
        Files.createDirectories(warcPath.getParent());
        try (OutputStream plain = Files.newOutputStream(warcPath)) {
            writeRecord(plain, "http://example.com/plain");
        }
        try (OutputStream zipped = new GZIPOutputStream(Files.newOutputStream(warcPath.resolveSibling("archive.warc.gz")))) {
            writeRecord(zipped, "http://example.com/zipped");
        }

        // Only construction and close are needed; no record is written through the store.
        new WarcStore(storageDir).close();

        List<String> urls = new ArrayList<>();
        try (WarcReader reader = new WarcReader(FileChannel.open(warcPath, StandardOpenOption.READ))) {
            for (WarcRecord record : reader) {
                // A record without a target URI would show up as an empty string and fail the
                // comparison.
                urls.add(record.headers().first("WARC-Target-URI").orElse(""));
            }
        }
        assertEquals(List.of("http://example.com/plain", "http://example.com/zipped"), urls);
        assertFalse(Files.exists(warcPath.resolveSibling("archive.warc.gz")));
    }
}
