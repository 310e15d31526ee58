package uk.co.mivotor.analyser.project.fileimporter.b.a;

import java.io.InputStream;
import java.nio.file.Path;

import lombok.SneakyThrows;

import org.apache.commons.compress.compressors.xz.XZCompressorInputStream;

import uk.co.mivotor.analyser.project.fileimporter.ImportProgress;

/**
 * Extractor for XZ ({@code xz}) compressed streams.
 */
public final class XzExtractor extends CompressedStreamExtractor {

    /**
     * Creates the extractor.
     *
     * @param importer parent work state notifier
     * @param tempDir  temporary directory for extracted output
     */
    public XzExtractor(ImportProgress importer, Path tempDir) {
        super(importer, tempDir);
    }

    /**
     * Decompresses an XZ-compressed stream.
     *
     * @param in compressed input stream
     * @return decompressed stream
     */
    @SneakyThrows
    @Override
    protected final InputStream decompress(InputStream in) {
        // The constructor can throw a checked IOException on an invalid stream header.
        // @SneakyThrows lets it propagate without a throws clause.
        return new XZCompressorInputStream(in);
    }
}
