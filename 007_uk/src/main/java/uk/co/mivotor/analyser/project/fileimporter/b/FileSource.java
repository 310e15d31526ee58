package uk.co.mivotor.analyser.project.fileimporter.b;

import java.io.File;

/**
 * A file to unpack or read, with the path to report for it (for an archive entry, the archive's
 * path joined with the entry's name).
 */
public final class FileSource {

    private final File file;
    private final String path;

    /**
     * Neither argument is checked, and the path is kept as given rather than taken from the file.
     */
    public FileSource(File file, String path) {
        this.file = file;
        this.path = path;
    }

    public File getFile() {
        return file;
    }

    public String getPath() {
        return path;
    }
}
