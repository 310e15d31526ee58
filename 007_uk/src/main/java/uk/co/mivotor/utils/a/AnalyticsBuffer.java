/*
 * Saves each AnalyticsData record to a JSON file in a given directory, and combines it with any
 * record already stored under the same file name. store creates the directory, pathFor names the
 * file from the session id and the record's path, and merge reads the old file, merges the new
 * record into it and writes the result back.
 */
package uk.co.mivotor.utils.a;

import uk.co.mivotor.utils.analytics.AnalyticsData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.SessionId;

/**
 * Stores AnalyticsData in the analytics data folder in a file called {@code <date>_<agent>.json}.
 * <p/>
 * AnalyticsData for the same {@code agent} is aggregated when stored.
 */
class AnalyticsBuffer {
    private static final Logger LOGGER = LogManager.getLogger(AnalyticsBuffer.class);

    private final Path dir;

    AnalyticsBuffer(final Path dir) {
        this.dir = dir;
    }

    final void store(final AnalyticsData data) {
        LOGGER.debug("Buffering {}", data);

        // Any failure, including directory creation, reading or writing, is logged and swallowed,
        // so callers never see an exception from store.
        try {
            Files.createDirectories(dir);

            final Path path = pathFor(dir, data);
            merge(path, data);
        } catch (final Exception e) {
            LOGGER.warn("Failed to store analytics data {}", e, e);
        }
    }

    private static Path pathFor(final Path dir, final AnalyticsData data) {
        // Records with the same path logged in the same session share one file and are merged into
        // it.
        final String date = SessionId.getSessionId();
        return dir.resolve(date + "_" + data.getPath() + ".json");
    }

    private static void merge(final Path path, final AnalyticsData newData) {
        final Optional<AnalyticsData> existing;
        if ((existing = readExisting(path)).isPresent()) {
            final AnalyticsData merged = existing.get().merge(newData);

            AnalyticsData.writeToFile(path, merged);

            LOGGER.debug("Buffered with existing data {}", merged);
        } else {
            AnalyticsData.writeToFile(path, newData);
        }
    }

    /**
     * A missing or unreadable file gives empty, so merge then overwrites it with the new record
     * alone.
     */
    private static Optional<AnalyticsData> readExisting(final Path path) {
        Optional<AnalyticsData> existing = Optional.empty();

        try {
            existing = Optional.of(AnalyticsData.readFromFile(path));
        } catch (final Exception ignored) { }

        return existing;
    }
}
