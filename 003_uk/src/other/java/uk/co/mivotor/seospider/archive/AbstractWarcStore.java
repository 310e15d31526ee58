package uk.co.mivotor.seospider.archive;

import java.nio.file.Path;

import uk.co.mivotor.utils.file.DirectoryCreator;

public abstract class AbstractWarcStore implements ArchiveStore {

    private static String archiveDirName = "archive";
    private static String warcDirName = "warc";
    private static final String warcFileName = "archive.warc";

    /** Path of the WARC file. */
    protected final Path path;


    /**
     * Create WARCStore.
     *
     * @param path the directory the WARC store is created in.
     */
    protected AbstractWarcStore(Path path) {

        // The WARC file sits at "warc/archive.warc" under the given directory, so the path field
        // names a file, not the directory passed in.
        this.path = path.resolve(warcDirName + "/" + warcFileName);
        // Only the parent "warc" directory is created here; the file itself is left for the
        // subclass to open.
        DirectoryCreator.create(this.path.getParent());
    }


    /**
     * Get the path of the WARC file.
     *
     * @return the path of the WARC file.
     */
    @Override
    public final Path getPath() {
        return this.path;
    }
}
