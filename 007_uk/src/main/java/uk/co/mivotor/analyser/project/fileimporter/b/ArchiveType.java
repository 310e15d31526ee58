/*
 * Lists the archive formats the importer can open, each tied to a MIME type prefix, a flag saying
 * whether it is compressed, and a constructor reference that builds its Extractor. ArchiveDetector
 * maps a detected MIME type to a constant through fromMimeType, and createUnpacker passes the
 * shared ImportProgress and an output path to that constructor.
 */
package uk.co.mivotor.analyser.project.fileimporter.b;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Optional;

import javax.annotation.Nonnull;

import uk.co.mivotor.analyser.project.fileimporter.ImportProgress;
import uk.co.mivotor.analyser.project.fileimporter.b.a.ZipExtractor;

public enum ArchiveType {

    /**
     * Both tar variants are flagged uncompressed, so LogFileUnpacker.isArchive leaves them out of
     * the progress total.
     */
    XTAR("application/x-tar", false, uk.co.mivotor.analyser.project.fileimporter.b.a.TarExtractor::new),
    XGTAR("application/x-gtar", false, uk.co.mivotor.analyser.project.fileimporter.b.a.TarExtractor::new),
    ZIP("application/zip", true, ZipExtractor::new),
    GZIP("application/gzip", true, uk.co.mivotor.analyser.project.fileimporter.b.a.GzipExtractor::new),
    BZIP2("application/x-bzip2", true, uk.co.mivotor.analyser.project.fileimporter.b.a.Bzip2Extractor::new),
    RAR("application/x-rar-compressed", true, uk.co.mivotor.analyser.project.fileimporter.b.a.RarExtractor::new),
    SEVENZIP("application/x-7z-compressed", true, uk.co.mivotor.analyser.project.fileimporter.b.a.SevenZipExtractor::new),
    XZ("application/x-xz", true, uk.co.mivotor.analyser.project.fileimporter.b.a.XzExtractor::new);

    private final String mimeType;
    private final boolean compressed;
    private final UnpackerFactory factory;

    ArchiveType(String mimeType, boolean compressed, UnpackerFactory factory) {
        this.mimeType = mimeType;
        this.compressed = compressed;
        this.factory = factory;
    }

    /**
     * Takes the first constant, in declaration order, whose MIME type is a prefix of the detected
     * one, so a type followed by parameters still matches; e.g. "application/gzip" gives GZIP and
     * anything unlisted gives empty.
     */
    static Optional<ArchiveType> fromMimeType(@Nonnull String mimeType) {
        return Arrays.stream(values()).filter(type -> mimeType.startsWith(type.mimeType)).findFirst();
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public uk.co.mivotor.analyser.project.fileimporter.b.a.Extractor createUnpacker(ImportProgress progress, Path basePath) {
        return factory.create(progress, basePath);
    }

}
