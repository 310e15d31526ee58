package uk.co.mivotor.seospider.archive;

import java.nio.file.Path;

import uk.co.mivotor.utils.io.SFPathUtils;

/**
 * Base class for response stores that keep a WARC archive file.
 */
public abstract class ArchiveStore implements ResponseStore {

    private static String archiveName = "archive";

    private static String warcDirName = "warc";

    private static final String warcFileName = "archive.warc";

    protected final Path warcPath;

    protected ArchiveStore(Path storageDir) {
        // WARC archive file inside the warc directory
        warcPath = storageDir.resolve(warcDirName + "/" + warcFileName);
        // Creates the warc directory before any subclass opens the archive file, so WarcStore can
        // open the file for appending without a missing-parent error.
        SFPathUtils.createDirectoriesQuietly(warcPath.getParent());
    }

    @Override
    public final Path getWarcPath() {
        return warcPath;
    }
}
