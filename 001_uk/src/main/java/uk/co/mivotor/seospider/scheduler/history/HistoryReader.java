/*
 * Rebuilds the list of runs by feeding every line of the rotated history files, oldest first,
 * through one HistoryReplayer.
 */
package uk.co.mivotor.seospider.scheduler.history;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.progress.ThrowingConsumer;

/**
 * Reads crawl history from disk
 */
public final class HistoryReader {
    private static final Logger logger = LogManager.getLogger(HistoryReader.class);

    private HistoryReader() {
    }

    public static List<HistoryRecord> readAll(Path dataRoot) {
        HistoryReplayer replayer = new HistoryReplayer();

        ThrowingConsumer<Path, IOException> reader = path -> {
            try (Stream<String> lines = Files.lines(path)) {
                lines.forEach(replayer::replayLine);
            }
        };

        // Process from oldest to newest
        for (int logNumber = 5; logNumber >= 0; --logNumber) {
            String filename = dataRoot.resolve("history.log") + "%s";
            // A logNumber of 3 gives "...history.log.3"; a logNumber of 0 gives the bare
            // "...history.log".
            String suffix = logNumber == 0 ? "" : String.format(".%d",logNumber);
            Path path = Paths.get(String.format(filename, suffix));
            if (Files.exists(path)) {
                try {
                    logger.atDebug().log("processing: {}", path);
                    reader.accept(path);
                } catch (IOException | UncheckedIOException e) {
                    logger.atWarn().log("Unable to process {}: {}", path, e.getMessage());
                }
            }
        }

        return replayer.getRuns();
    }

}
