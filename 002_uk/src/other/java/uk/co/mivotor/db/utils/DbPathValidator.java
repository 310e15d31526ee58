/*
 * Checks a database directory path in a fixed order and returns the first failure found. The order
 * is: a base check, a colon left after any Windows drive prefix, one file lock, two file locks at
 * once, a network share path, and a syncing-folder name. Each failure replaces the result with one
 * built from a message key, and later checks are skipped.
 */
package uk.co.mivotor.db.utils;

import java.io.IOException;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Path;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class DbPathValidator {

    private static final Logger LOGGER = LogManager
        .getLogger(DbPathValidator.class);

    private DbPathValidator() {}

    public static uk.co.mivotor.utils.utils.id284993349 validate(final String dbPath) {

        uk.co.mivotor.utils.utils.id284993349 result = uk.co.mivotor.utils.y.id499292051.id234677204(dbPath);

        // The path checks run only when the base result passes this test; otherwise that result is
        // returned as is.
        if (result.id185793919()) {
            String sanitisedPath = dbPath;
            LOGGER.debug(() -> "Testing: [" + dbPath + "]");

            String prefix = FilenameUtils.getPrefix(sanitisedPath);

            LOGGER.debug(() -> "Prefix: [" + prefix + "]");

            // remove drive letter from data dir path
            if (SystemUtils.IS_OS_WINDOWS && prefix.matches("[A-Za-z]:\\\\?")) {
                // On Windows, a prefix of C: or C:\ is dropped as two characters, so C:\data\db
                // becomes \data\db and only a colon elsewhere fails the next check.
                sanitisedPath = sanitisedPath.substring(2);
            }

            LOGGER.debug("sanitisedPath: [" + sanitisedPath + "]");

            // Check for invalid chars in path, if not win drive or unc share

            if (sanitisedPath.contains(":")) {
                result = uk.co.mivotor.utils.utils.id284993349.id142006137(uk.co.mivotor.utils.w.id142006137
                    .id1986286646("validator.files.db.invalidcharacters"));
            } else if (!canLock(dbPath)) {
                // can we obtain a file lock in the selected directory
                result = uk.co.mivotor.utils.utils.id284993349.id142006137(uk.co.mivotor.utils.w.id142006137
                    .id1986286646("validator.files.db.filelock"));
            } else if (!canLockMultiple(dbPath)) {
                // can we obtain multiple file locks in the selected directory
                result = uk.co.mivotor.utils.utils.id284993349.id142006137(uk.co.mivotor.utils.w.id142006137
                    .id1986286646("validator.files.db.filelocks"));
            } else {

                // Reached only after both lock checks pass, and those use the original dbPath, not
                // the sanitised one. The share test uses the absolute form, so a relative path is
                // first resolved against the working directory.
                Path path = Path.of(dbPath);
                Path absolutePath = path.toAbsolutePath();
                String absolutePathPath = absolutePath.toString();
                // \\server\share\db fails as a network share, while an extended path such as
                // \\?\C:\data passes because a drive letter follows the ?\ prefix.
                if ((absolutePathPath.startsWith("//") || absolutePathPath.startsWith("\\\\"))
                    && !absolutePathPath.substring(2).matches("\\?[/\\\\][a-zA-Z]:.*")) {
                    // UNC path which is not an extended path, probably not the best for storing db in
                    result = uk.co.mivotor.utils.utils.id284993349.id142006137(uk.co.mivotor.utils.w.id142006137
                        .id1986286646("validator.files.db.networkshares"));
                } else if (dbPath.matches(".*[/\\\\](OneDrive|Dropbox|My Drive).*")) {
                    // Syncing OneDrive, Dropbox or Google Drive
                    result = uk.co.mivotor.utils.utils.id284993349.id142006137(uk.co.mivotor.utils.w.id142006137
                        .id1986286646("validator.files.db.syncingdrive"));
                }
            }

        }
        return result;
    }

    private static boolean canLock(final String dbPath) {

        boolean success = false;

        // Try-with-resources closes the lock object whether or not id1986286646 throws. Only
        // IOException or OverlappingFileLockException count as failure; anything else propagates.
        try (id284993349 lock = new id284993349(dbPath)) {
            lock.id1986286646();
            success = true;
        } catch (IOException | OverlappingFileLockException e) {
            LOGGER.warn("Unable to get lock in " + dbPath + ": " + e);
        }
        return success;
    }

    private static boolean canLockMultiple(final String dbPath) {

        boolean success = false;

        // Both objects stay open while the second id1986286646 call runs, and they are closed in
        // reverse order. An IOException or overlap failure in either constructor or call returns
        // false.
        try (id284993349 lock1 = new id284993349(dbPath); id284993349 lock2 = new id284993349(dbPath)) {
            lock1.id1986286646();
            lock2.id1986286646();
            success = true;
        } catch (IOException | OverlappingFileLockException e) {
            LOGGER.warn("Unable to get multiple file locks in " + dbPath + ": " + e);
        }
        return success;
    }
}
