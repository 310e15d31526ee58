/*
 * Manages a marker file named download_incomplete inside a download directory. It is created when
 * a download starts and deleted when the download ends, fails or is cancelled, and exists2 checks
 * whether it is present.
 */
package uk.co.mivotor.utils.appupdater;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.file.FileUtils2;

/**
 * Utility class to handle the download_incomplete marker file in a download directory.
 */
public final class DownloadIncompleteFiles {

    private static final Logger LOGGER = LogManager.getLogger(DownloadIncompleteFiles.class);

    private DownloadIncompleteFiles() {
    }

    public static boolean exists2(String homeFolder) {
        final File downloadFile = fileFor(homeFolder);
        return downloadFile.exists();
    }

    /**
     * Creates the directory first so the marker can be written into a fresh download location. An
     * IOException is logged and swallowed, so callers carry on without the marker.
     */
    static void create(String downloadDirectory) {
        try {
            FileUtils2.createDirectories(downloadDirectory);
            final File file = fileFor(downloadDirectory);
            FileUtils2.createFile(file);
        } catch (IOException e) {
            LOGGER.error(() -> "Failed to create file " + downloadDirectory, e);
        }
    }

    static void delete(String downloadDirectory) {
        FileUtils2.deleteFile(fileFor(downloadDirectory));
    }

    private static File fileFor(String downloadDirectory) {
        return new File(FileUtils2.resolvePath(downloadDirectory, "download_incomplete"));
    }

}
