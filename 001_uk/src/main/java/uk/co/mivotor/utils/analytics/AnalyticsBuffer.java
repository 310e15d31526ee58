/*
 * Stores analytics records on disk until they are sent, one JSON file per session and record path.
 * buffer merges each new record into any file already there for that pair, and AnalyticsProcessor
 * later reads, merges, deletes and posts these files.
 */
package uk.co.mivotor.utils.analytics;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.SessionId;

class AnalyticsBuffer {

    private static final Logger log = LogManager.getLogger(AnalyticsBuffer.class);

    private final Path dir;

    AnalyticsBuffer(Path dir) {
        this.dir = dir;
    }

    final void buffer(AnalyticsData data) {

        log.debug("Buffering {}", data);

        try {

            Files.createDirectories(dir);

            // Names take the form <sessionId>_<path>.json; for example, session abc and path run
            // give abc_run.json, so each session keeps one file per path.
            String file = SessionId.getSessionId() + "_" +
                    data.getPath() + ".json";

            Path path = dir.resolve(file);

            Optional<AnalyticsData> existing = loadRecord(path);
            if (existing.isPresent()) {
                var merged = existing.get().merge(data);
                AnalyticsData.writeToFile(path, merged);
                log.debug("Buffered with existing data {}", merged);
            } else {
                AnalyticsData.writeToFile(path, data);
            }

        } catch (Exception e) {
            log.warn("Failed to store analytics data {}", e, e);
        }
    }

    /**
     * A missing, unreadable or unparsable file all give empty here, so buffer then overwrites that
     * file with the new record alone.
     */
    private static Optional<AnalyticsData> loadRecord(Path path) {

        Optional<AnalyticsData> record = Optional.empty();

        try {
            record = Optional.of(AnalyticsData.readFromFile(path));
        } catch (Exception ignored) {
        }

        return record;
    }
}
