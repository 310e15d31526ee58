/*
 * Identifies an archive format by letting Apache Tika detect a file's MIME type and mapping it to
 * an ArchiveType. Unlisted types, and files whose path or content cannot be read, give an empty
 * Optional, the latter after logging the error.
 */
package uk.co.mivotor.analyser.project.fileimporter.b;

import java.io.File;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.tika.Tika;

public final class ArchiveDetector {

    private static final Logger log = LogManager.getLogger(ArchiveDetector.class);

    private static final Tika tika = new Tika();

    private ArchiveDetector() {
    }

    public static Optional<ArchiveType> detect(File file) {
        Optional<ArchiveType> type = Optional.empty();
        try {
            String mimeType = tika.detect(file);
            type = ArchiveType.fromMimeType(mimeType);
        } catch (InvalidPathException | IOException e) {
            log.error(String.format("Could not find path to file: %s", file.getPath()), e);
        }
        return type;
    }
}
