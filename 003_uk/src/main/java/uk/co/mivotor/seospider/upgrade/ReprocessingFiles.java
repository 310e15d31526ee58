/*
 * Manages the sf_project_reprocessing subdirectory of a crawl directory, whose path is always
 * built from the crawl directory's absolute path. Creating and deleting both check for the
 * directory first, so creating one that exists or deleting one that is absent does nothing.
 */
package uk.co.mivotor.seospider.upgrade;

import java.io.File;

import uk.co.mivotor.utils.files.FileUtils2;

/** Files required for DB reprocessing. */
public final class ReprocessingFiles {

    static void createReprocessingDir(final File crawlDir) {
        if (!hasReprocessingDir(crawlDir)) {
            final File dir = reprocessingDir(crawlDir);
            FileUtils2.createDirectory(dir);
        }
    }

    /**
     * Will permanently delete the reprocessing directory.
     */
    static void deleteReprocessingDir(final File crawlDir) {
        if (hasReprocessingDir(crawlDir)) {
            final File dir = reprocessingDir(crawlDir);
            FileUtils2.deleteDirectory(dir);
        }
    }

    public static boolean hasReprocessingDir(final File crawlDir) {
        final String dirPath = reprocessingDir(crawlDir).getAbsolutePath();
        return FileUtils2.fileExists(dirPath);
    }

    /**
     * Only builds the path and touches nothing on disk, so the returned File may not exist.
     */
    private static File reprocessingDir(final File crawlDir) {
        final String dirPath = FileUtils2.buildPath(crawlDir.getAbsolutePath(),
                                                     "sf_project_reprocessing");
        return new File(dirPath);
    }
}
