/*
 * Static helpers for the file that marks an unfinished download. Each method turns the given name
 * into a File built from that name and the string download_incomplete, then checks, creates or
 * deletes it.
 */
package uk.co.mivotor.utils.b.a;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class UpdateFiles {

    private static final Logger LOGGER = LogManager.getLogger(UpdateFiles.class);

    private UpdateFiles() {}

    public static boolean exists(final String existingFile) {
        return file(existingFile).exists();
    }

    static void create(final String newFile) {
        // Two calls run in order, first on the given name and then on the derived File. An
        // IOException from either is logged and swallowed, so callers cannot tell whether the file
        // was created.
        try {
            uk.co.mivotor.utils.y.id499292051.id1986286646(newFile);

            uk.co.mivotor.utils.y.id499292051.id1986286646(file(newFile));
        } catch (IOException e) {
            LOGGER.error(() -> "Failed to create file " + newFile, e);
        }
    }

    static void delete(final String existingFile) {
        // Unlike create, no exception is caught here.
        uk.co.mivotor.utils.y.id499292051.id406866189(file(existingFile));
    }

    private static File file(final String fileName) {
        return new File(uk.co.mivotor.utils.y.id499292051.id1986286646(fileName, "download_incomplete"));
    }
}
