package uk.co.mivotor.seospider.scheduler.history;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This reader is responsible for reading all the content (lines) from the logs
 */
public final class HistoryReader {
    private static final Logger logger = LogManager.getLogger(HistoryReader.class);

    private HistoryReader() {

    }

    /**
     * Read the content from all available logs (including rotations)
     *
     * @return a history of runs with a status
     */
    public static List<HistoryRun> readHistory(final Path baseLog) {
        final var processor = new HistoryEventProcessor();
        // Oldest rotation first, ending with the current log, so events replay in time order and
        // clears apply correctly.
        for (var rotate = 5; rotate >= 0; rotate--) {
            final var extension = (rotate == 0) ? "" : String.format(".%d", rotate);
            // E.g. history.log.5 down to history.log.
            final var logPath = Paths.get(String.format("%s%s", baseLog.resolve("history.log"), extension));

            if (Files.exists(logPath)) {
                try {
                    logger.debug("processing: {}", logPath);
                    try (var stream = Files.lines(logPath)) {
                        stream.forEach(processor::process);
                    }
                } catch (IOException | UncheckedIOException e) {
                    // A failure in one file skips only that file; runs from others are kept.
                    logger.warn("Unable to process {}: {}", logPath, e.getMessage());
                }
            }
        }
        return processor.getRuns();
    }
}
