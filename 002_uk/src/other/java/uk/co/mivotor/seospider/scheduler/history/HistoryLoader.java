package uk.co.mivotor.seospider.scheduler.history;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.q.id234677204;

/** Loads the history log file into a series of ScheduleRun instances. */
public final class HistoryLoader {

    private static final Logger LOG = LogManager.getLogger(HistoryLoader.class);

    private HistoryLoader() {
        // utility class
    }

    /**
     * Takes the history log files and constructs a set of ScheduleRun instances based on the
     * messages found in the logs.
     *
     * @param historyFolder folder containing the history log file(s)
     * @return List of ScheduleRun instances
     */
    public static List<ScheduleRun> load(Path historyFolder) {

        // Accept a line at a time and collate the collected history.
        final RunCollector collector = new RunCollector();
        // Each file is read inside try-with-resources so the stream closes even when reading fails
        // partway.
        final id234677204<Path, IOException> fsProcessor =
              path -> {
            try (Stream<String> lines = Files.lines(path)) {
                lines.forEach(collector::processLine);
            }
        };

        // Read the rolled logs first, from .5 down to the current file.
        final Path unrolledLog = historyFolder.resolve("history.log");
        // Files go from oldest to newest so start lines are seen before later events and a clear
        // in a newer file removes older runs. For example, history.log.5 is read first and
        // history.log last.
        for (int iFile = 5; iFile >= 0; --iFile) {
            final String logName =
                  String.format("%s", iFile == 0 ? "" : String.format(".%d", iFile));
            // The suffix is added to the full path text, giving names such as history.log.3; only
            // suffixes 1 to 5 and the bare name are read.
            final Path logPath = Paths.get(String.format("%s%s", unrolledLog, logName));
            if (Files.exists(logPath)) {
                try {
                    LOG.debug("processing: {}", logPath);
                    fsProcessor.accept(logPath);
                }
                catch (IOException e) {
                    // An unreadable file is skipped; runs collected so far are kept and the later
                    // files are still read.
                    LOG.warn("Unable to process {}: {}", logPath, e.getMessage());
                }
            }
        }
        // Finished processing
        return collector.getRuns();
    }
}
