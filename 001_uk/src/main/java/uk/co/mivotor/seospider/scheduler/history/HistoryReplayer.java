/*
 * Replays JSON history lines, in order, into a map of run records keyed by uuid. replayLine reads
 * each line's event type and passes the raw line to the matching handler, which parses it as its
 * own event class. START creates a record. FINISH, ERROR, PAUSED and WARNING update the record for
 * their uuid and are dropped when no START was seen for it. CLEAR empties the map, and getRuns
 * returns the result sorted by start time.
 */
package uk.co.mivotor.seospider.scheduler.history;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.scheduler.history.events.ErrorHistoryEvent;
import uk.co.mivotor.seospider.scheduler.history.events.HistoryEventType;
import uk.co.mivotor.seospider.scheduler.history.events.FinishHistoryEvent;
import uk.co.mivotor.seospider.scheduler.history.events.HistoryEvent;
import uk.co.mivotor.seospider.scheduler.history.events.PausedHistoryEvent;
import uk.co.mivotor.seospider.scheduler.history.events.StartHistoryEvent;
import uk.co.mivotor.seospider.scheduler.history.events.WarningHistoryEvent;

/**
 * A class that turns history lines into a complete record of runs.
 */
class HistoryReplayer {
    private static final Logger logger = LogManager.getLogger(HistoryReplayer.class);

    /**
     * Immutable dispatch table; a type with no entry is logged and its line is skipped.
     */
    private final Map<HistoryEventType, Consumer<String>> handlers = Map.of(
            HistoryEventType.START, this::handleStart,
            HistoryEventType.FINISH, this::handleFinish,
            HistoryEventType.ERROR, this::handleError,
            HistoryEventType.WARNING, this::handleWarning,
            HistoryEventType.PAUSED, this::handlePaused,
            HistoryEventType.CLEAR, this::handleClear

    );

    /**
     * Keyed by session uuid; holds every run seen since the last CLEAR, whether finished or not.
     */
    private final Map<String, HistoryRecord> runs = new HashMap<>();

    /**
     * Processes a line on history, and turns it into a 'finished' run if it's complete.
     *
     * @param line the line on history.
     */
    void replayLine(String line) {
        // Any runtime failure while parsing or handling a line is logged and swallowed, so one bad
        // line never stops the replay of the rest.
        try {
            HistoryEventType type = HistoryEvent.fromJson(line).getType();
            if (handlers.containsKey(type)) {
                handlers.get(type).accept(line);
            } else {
                logger.atWarn().log("Unknown type: '{}'", type);
            }
        } catch (RuntimeException e) {
            logger.atWarn().log("Could not process line: '{}'", line);
        }
    }

    /**
     * @return The current list of finished runs.
     */
    final List<HistoryRecord> getRuns() {
        logger.atDebug().log("Found {} runs", runs.size());
        // Returns every record, whatever its state, ordered by HistoryRecord.compareStartTime.
        return runs.values()
                .stream()
                .sorted(HistoryRecord::compareStartTime)
                .toList();
    }

    private void handleStart(String line) {
        StartHistoryEvent event = StartHistoryEvent.parse(line);
        String uuid = event.getUuid();

        logger.atDebug().log("Start: uuid='{}'", uuid);

        HistoryRecord record = new HistoryRecord(event.getTaskName(), event.getProjectName(), event.getTimestamp());

        // A second START for the same uuid replaces the earlier record, discarding its finish,
        // pause and warnings.
        HistoryRecord previous = runs.put(uuid, record);
        if (previous != null) {
            logger.atWarn().log("Duplicate Start: uuid='{}'", uuid);
        }
    }

    private void handleFinish(String line) {
        FinishHistoryEvent event = FinishHistoryEvent.parse(line);
        String uuid = event.getUuid();

        logger.atDebug().log("Finish: uuid='{}'", uuid);

        HistoryRecord record = runs.get(uuid);
        if (record != null) {
            // An empty reason marks a plain finish; handleError passes the event's reason instead.
            record.finish(event.getTimestamp(), "");
        }
    }

    private void handleError(String line) {
        ErrorHistoryEvent event = ErrorHistoryEvent.parse(line);
        String uuid = event.getUuid();

        logger.atDebug().log("Finish: uuid='{}'", uuid);

        HistoryRecord record = runs.get(uuid);
        if (record != null) {
            record.finish(event.getTimestamp(), event.getReason());
        }
    }

    private void handlePaused(String line) {
        PausedHistoryEvent event = PausedHistoryEvent.parse(line);
        String uuid = event.getUuid();

        logger.atDebug().log("Paused: uuid='{}'", uuid);

        HistoryRecord record = runs.get(uuid);
        if (record != null) {
            record.pause(event.getTimestamp(), event.getCompletedPostCrawlActions());
        }
    }

    private void handleWarning(String line) {
        WarningHistoryEvent event = WarningHistoryEvent.parse(line);
        String uuid = event.getUuid();

        logger.atDebug().log("Warning: uuid='{}'", uuid);

        HistoryRecord record = runs.get(uuid);
        if (record != null) {
            record.addWarning(event.getMessage());
        }
    }

    private void handleClear(String line) {
        ErrorHistoryEvent event = ErrorHistoryEvent.parse(line);
        String uuid = event.getUuid();

        logger.atDebug().log("Clear: uuid='{}'", uuid);

        // Drops every run replayed so far, not just the one for this uuid. Only runs started after
        // the latest CLEAR line are returned.
        runs.clear();
    }
}
