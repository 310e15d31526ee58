/*
 * Replays history log lines, each a JSON event, into runs keyed by uuid. process reads only the
 * event type and hands the raw line to a handler, which parses it again as its concrete event
 * class. Start creates a run, finish and error close it, warning adds to it, and clear empties the
 * map. State builds up across calls, so lines must arrive in the order they were written. getRuns
 * is read afterwards and returns the runs newest first.
 */
package uk.co.mivotor.seospider.scheduler.history;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.scheduler.history.events.ErrorHistoryEvent;
import uk.co.mivotor.seospider.scheduler.history.events.EventType;
import uk.co.mivotor.seospider.scheduler.history.events.FinishHistoryEvent;
import uk.co.mivotor.seospider.scheduler.history.events.HistoryEvent;
import uk.co.mivotor.seospider.scheduler.history.events.StartHistoryEvent;
import uk.co.mivotor.seospider.scheduler.history.events.WarningHistoryEvent;

/**
 * Processes events against their supported type to create the run history.
 */
class HistoryEventProcessor {
    private static final Logger logger = LogManager.getLogger(HistoryEventProcessor.class);

    /**
     * Each handler is bound to this instance and changes the shared runsByUuid map.
     */
    private final Map<EventType, Consumer<String>> handlers = Map.of(
            EventType.START, this::onStart,
            EventType.FINISH, this::onFinish,
            EventType.ERROR, this::onError,
            EventType.WARNING, this::onWarning,
            EventType.CLEAR, this::onClear
    );
    private final Map<String, HistoryRun> runsByUuid = new HashMap<>();

    void process(final String line) {
        try {
            // This first parse only reads the type; the handler parses the full line itself.
            final var type = HistoryEvent.fromJson(line).getType();

            if (handlers.containsKey(type)) {
                handlers.get(type)
                        .accept(line);
            } else {
                logger.warn("Unknown type: '{}'", type);
            }
        } catch (RuntimeException e) {
            // A malformed line or a failing handler costs only that line; the exception is not
            // logged, and reading continues with the next line.
            logger.warn("Could not process line: '{}'", line);
        }
    }

    final List<HistoryRun> getRuns() {
        logger.debug("Found {} runs", runsByUuid.values().size());
        // sorted() uses HistoryRun.compareTo, which compares the other run's start with this
        // one's, so starts 100 and 200 come out as 200 then 100.
        return runsByUuid.values()
                         .stream()
                         .sorted()
                         .toList();
    }

    private void onStart(final String line) {
        final var event = StartHistoryEvent.fromJson(line);
        final var uuid = event.getUuid();

        logger.debug("Start: uuid='{}'", uuid);

        var run = new HistoryRun(event.getTask(), event.getProject(), event.getTimestamp());
        // A repeated start for a uuid replaces the earlier run and loses its finish and warnings.
        var oldRun = runsByUuid.put(uuid, run);

        if (oldRun != null) {
            logger.warn("Duplicate Start: uuid='{}'", uuid);
        }
    }

    private void onFinish(final String line) {
        final var event = FinishHistoryEvent.fromJson(line);
        final var uuid = event.getUuid();

        logger.debug("Finish: uuid='{}'", uuid);

        var run = runsByUuid.get(uuid);
        // A finish for a uuid with no recorded start, such as one cleared or never logged, is
        // ignored.
        if (run != null) {
            // An empty reason leaves hasError false, so the run ends as SUCCESS or WARNING.
            run.finish(event.getTimestamp(), "");
        }
    }

    private void onError(final String line) {
        final var event = ErrorHistoryEvent.fromJson(line);
        final var uuid = event.getUuid();

        logger.debug("Finish: uuid='{}'", uuid);

        var run = runsByUuid.get(uuid);
        if (run != null) {
            // A non-empty reason gives ERROR status; finish turns its line breaks into spaces.
            run.finish(event.getTimestamp(), event.getReason());
        }
    }

    private void onWarning(final String line) {
        final var event = WarningHistoryEvent.fromJson(line);
        final var uuid = event.getUuid();

        logger.debug("Warning: uuid='{}'", uuid);

        var run = runsByUuid.get(uuid);
        if (run != null) {
            run.addWarning(event.getMessage());
        }
    }

    private void onClear(final String line) {
        final var event = ErrorHistoryEvent.fromJson(line);
        final var uuid = event.getUuid();

        logger.debug("Clear: uuid='{}'", uuid);

        // Drops every run seen so far, including runs from earlier log files, so only events after
        // the last clear survive.
        runsByUuid.clear();
    }
}
