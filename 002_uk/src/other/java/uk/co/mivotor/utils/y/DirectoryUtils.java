/*
 * Provides static directory operations that log an IOException as a warning instead of throwing
 * it. The retrying delete repeats a recursive walk until the path is gone or the attempts run out.
 */
package uk.co.mivotor.utils.y;

import com.google.common.util.concurrent.Uninterruptibles;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.file.DeletingPathVisitor;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Common directory manipulation methods.
 */
public final class DirectoryUtils {
    private static final Logger LOG = LogManager.getLogger(DirectoryUtils.class);

    private DirectoryUtils() {
    }

    /**
     * Creates any missing parent directories as well. A directory that already exists is not an
     * error.
     */
    public static void createDirectory(final Path directory) {
        try {
            Files.createDirectories(directory);
        } catch (final IOException e) {
            LOG.warn(() -> "Failed to create directory " + directory + " " + e, e);
        }
    }

    /**
     * forceDelete removes directories recursively. The existence check skips missing paths without
     * logging.
     */
    public static void deleteDirectory(final Path directory) {
        try {
            if (Files.exists(directory)) {
                FileUtils.forceDelete(directory.toFile());
            }
        } catch (final IOException e) {
            LOG.warn(() -> "Failed to delete directory " + directory + " " + e, e);
        }
    }

    /**
     * Empties the directory but keeps the directory itself.
     */
    public static void cleanDirectory(final Path path) {
        try {
            FileUtils.cleanDirectory(path.toFile());
        } catch (final IOException e) {
            LOG.warn(() -> "Failed to clean directory " + path + " " + e, e);
        }
    }

    /**
     * Makes up to 100 attempts, pausing 200 ms after each failed one except the last. In the worst
     * case it waits 99 × 200 ms = 19.8 s plus the time spent walking the tree.
     */
    public static void deleteDirectoryWithRetries(final Path path, final int count) {
        try {
            final int tries = 100;

            Path dir = path;

            // The loop also ends as soon as the path no longer exists, so a successful walk ends
            // the retries.
            for (int i = 1; i <= tries && Files.exists(dir); ++i) {
                try {
                    Files.walkFileTree(dir, DeletingPathVisitor.withLongCounters());
                } catch (final IOException e) {
                    LOG.warn("Failed to delete directory {} on attempt {} of {}", dir, i, tries);
                    if (i == tries) {
                        // Rethrowing on the final attempt sends control to the outer catch, which
                        // logs that it is giving up.
                        throw e;
                    }

                    Uninterruptibles.sleepUninterruptibly(200, TimeUnit.MILLISECONDS);
                }
            }
        } catch (final IOException e) {
            LOG.warn("Giving up trying to delete directory {}", path);
        }
    }
}
