package uk.co.mivotor.analyser.project.fileimporter.b.a;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import uk.co.mivotor.analyser.project.fileimporter.ExtractedFile;
import uk.co.mivotor.analyser.project.fileimporter.Importer;
import uk.co.mivotor.analyser.project.fileimporter.b.FileSource;
import uk.co.mivotor.utils.utils.CancellableTask;

public abstract class Extractor extends CancellableTask {

    protected final Importer importer;
    protected final Path tempDir;

    Extractor(Importer importer, Path tempDir) {
        this.importer = importer;
        this.tempDir = tempDir;
    }

    /**
     * Extracts the files contained in the given source.
     *
     * @param source source
     * @return extracted {@link ExtractedFile} in a {@link List}
     * @throws IOException on error
     */
    public abstract List<ExtractedFile> extract(FileSource source) throws IOException;
}
