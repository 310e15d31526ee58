package uk.co.mivotor.analyser.project.fileimporter.b.a;

import java.io.InputStream;
import java.nio.file.Path;

import lombok.SneakyThrows;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import uk.co.mivotor.analyser.project.fileimporter.ImportProgress;

/**
 * Extractor for bzip2 ({@code bz2}) compressed streams.
 */
public final class Bzip2Extractor extends CompressedStreamExtractor {

    /**
     * Creates the extractor.
     *
     * @param importer parent work state notifier
     * @param tempDir  temporary directory for extracted output
     */
    public Bzip2Extractor(ImportProgress importer, Path tempDir) {
        // Only stores the shared progress notifier and temp directory; the decoding itself is done
        // in decompress.
        super(importer, tempDir);
    }

    /**
     * Decompresses a bzip2-compressed stream.
     *
     * @param in compressed input stream
     * @return decompressed stream
     */
    @SneakyThrows
    @Override
    protected final InputStream decompress(InputStream in) {
        // The constructor can throw a checked IOException on a malformed header. @SneakyThrows
        // lets it propagate unchanged without a throws clause.
        return new BZip2CompressorInputStream(in);
    }
}
