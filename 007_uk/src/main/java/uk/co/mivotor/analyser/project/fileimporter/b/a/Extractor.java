package uk.co.mivotor.analyser.project.fileimporter.b.a;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import uk.co.mivotor.analyser.project.fileimporter.UnpackResult;
import uk.co.mivotor.analyser.project.fileimporter.ImportProgress;
import uk.co.mivotor.analyser.project.fileimporter.b.FileSource;
import uk.co.mivotor.utils.utils.AbstractCancellable;

/**
 * Base for every archive and stream extractor. Cancellation comes from AbstractCancellable:
 * subclasses check isCancelled() between entries or buffers and return whatever was extracted so
 * far.
 */
public abstract class Extractor extends AbstractCancellable {

    protected final ImportProgress importer;
    protected final Path tempDir;

    /**
     * Package-private, so only extractors in this package can subclass.
     */
    Extractor(ImportProgress importer, Path tempDir) {
        this.importer = importer;
        this.tempDir = tempDir;
    }

    /**
     * Extracts the files contained in the given source.
     *
     * @param source source
     * @return extracted {@link UnpackResult} in a {@link List}
     * @throws IOException on error
     */
    public abstract List<UnpackResult> extract(FileSource source) throws IOException;
}
