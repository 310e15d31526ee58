/*
 * Static helpers for a marker file named "download_incomplete" in an updater directory. The marker
 * is created before a download, deleted when it finishes, and checked to detect a download that
 * was cut short. Creation makes the directory first. An IOException is logged, not thrown, so a
 * failed marker never stops the caller.
 */
package uk.co.mivotor.utils.appupdater.state;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.SFFileUtils;

public final class IncompleteDownloadFlag {

    private static final Logger LOGGER = LogManager.getLogger(IncompleteDownloadFlag.class);

    private IncompleteDownloadFlag() {
    }

    public static boolean incompleteDownloadExists(String appUpdaterDirPath) {
        return flagFile(appUpdaterDirPath).exists();
    }

    public static void createIncompleteDownloadFlag(String appUpdaterDirPath) {
        try {
            SFFileUtils.createDirectoriesQuietly(appUpdaterDirPath);
            SFFileUtils.createNewFile(flagFile(appUpdaterDirPath));
        } catch (IOException e) {
            LOGGER.error(() -> "Failed to create file " + appUpdaterDirPath, e);
        }
    }

    public static void deleteIncompleteDownloadFlag(String appUpdaterDirPath) {
        SFFileUtils.delete(flagFile(appUpdaterDirPath));
    }


    /**
     * Every helper derives the same file from the directory path, so create, delete and exists
     * always refer to one file.
     */
    private static File flagFile(String appUpdaterDirPath) {
        return new File(SFFileUtils.concatPath(appUpdaterDirPath, "download_incomplete"));
    }

}
