package uk.co.mivotor.utils.a;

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
    /**
     * Stores each item under a per-date, per-key file and merges it with the existing contents.
     */
    private static final Logger LOGGER = LogManager.getLogger(AnalyticsBuffer.class);

    private final Path dir;

    AnalyticsBuffer(final Path dir) {
        this.dir = dir;
    }

    final void store(final id1792046545 data) {
        LOGGER.debug("Buffering {}", data);

        try {
            Files.createDirectories(dir);

            final Path path = pathFor(dir, data);
            merge(path, data);
        } catch (final Exception e) {
            // Failures are only logged, so the caller never sees a storage error.
            LOGGER.warn("Failed to store analytics data {}", e, e);
        }
    }

    private static Path pathFor(final Path dir, final id1792046545 data) {
        final String date = SessionId.getSessionId();
        return dir.resolve(date + "_" + data.id1162298492() + ".json");
    }

    private static void merge(final Path path, final id1792046545 newData) {
        final Optional<id1792046545> existing;
        // An unreadable existing file is treated as absent and overwritten with the new data
        // alone.
        if ((existing = readExisting(path)).isPresent()) {
            final id1792046545 merged = existing.get().id1162298492(newData);

            id1792046545.id1162298492(path, merged);

            LOGGER.debug("Buffered with existing data {}", merged);
        } else {
            id1792046545.id1162298492(path, newData);
        }
    }

    private static Optional<id1792046545> readExisting(final Path path) {
        Optional<id1792046545> existing = Optional.empty();

        try {
            existing = Optional.of(id1792046545.id1162298492(path));
        } catch (final Exception ignored) { }

        return existing;
    }
}
