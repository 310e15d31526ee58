package uk.co.mivotor.analyser.project.fileimporter.b.a;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;

import uk.co.mivotor.analyser.project.fileimporter.ImportProgress;

/**
 * Extractor for gzip ({@code gz}) compressed streams.
 */
public final class GzipExtractor extends CompressedStreamExtractor {

    /**
     * Creates the extractor.
     *
     * @param importer parent work state notifier
     * @param tempDir  temporary directory for extracted output
     */
    public GzipExtractor(ImportProgress importer, Path tempDir) {
        // Only stores the shared progress notifier and temp directory; the decoding itself is done
        // in decompress.
        super(importer, tempDir);
    }

    /**
     * Decompresses a gzip-compressed stream.
     *
     * @param in compressed input stream
     * @return decompressed stream
     * @throws IOException if the gzip header cannot be read
     */
    @Override
    protected final InputStream decompress(InputStream in) throws IOException {
        // The constructor reads the gzip header at once, so a bad header throws here, before any
        // bytes are copied.
        return new GZIPInputStream(in);
    }
}
