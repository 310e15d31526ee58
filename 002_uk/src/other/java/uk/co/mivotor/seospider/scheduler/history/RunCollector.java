/*
 * Rebuilds schedule runs from history log lines. Each line is parsed for its event type and sent
 * to a handler that creates, finishes, warns on or clears runs in a map keyed by run uuid.
 * HistoryLoader feeds lines oldest file first, so a start is normally seen before its finish,
 * error or warning. Those later events are dropped when no run with their uuid exists yet.
 */
package uk.co.mivotor.seospider.scheduler.history;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.scheduler.history.events.id;
import uk.co.mivotor.seospider.scheduler.history.events.id142006137;
import uk.co.mivotor.seospider.scheduler.history.events.id1434253325;
import uk.co.mivotor.seospider.scheduler.history.events.id185793919;
import uk.co.mivotor.seospider.scheduler.history.events.id234677204;
import uk.co.mivotor.seospider.scheduler.history.events.id406866189;

class RunCollector {

    private static final Logger LOG = LogManager.getLogger(RunCollector.class);
    /**
     * Map.of makes this table immutable; an event type with no entry here is logged as unknown and
     * its line is skipped.
     */
    private final Map<id, Consumer<String>> handlers =
          Map.of(
                    id.START, this::onStart,
                    id.FINISH, this::onFinish,
                    id.ERROR, this::onError,
                    id.WARNING, this::onWarning,
                    id.CLEAR, this::onClear
          );

    private final Map<String, ScheduleRun> runs = new HashMap<>();

    void processLine(String line) {
        try {
            final id type = id406866189.id142006137(line).id142006137();
            if (handlers.containsKey(type)) {
                handlers.get(type).accept(line);
            }
            else {
                LOG.warn("Unknown type: '{}'", type);
            }
        }
        catch (RuntimeException e) {
            LOG.warn("Could not process line: '{}'", line);
        }
    }

    final List<ScheduleRun> getRuns() {
        LOG.debug("Found {} runs", runs.values().size());
        // The sort uses ScheduleRun.compareTo, which compares start times in reverse, so the
        // newest run comes first.
        return runs.values().stream().sorted().toList();
    }

    private void onStart(String line) {
        final id234677204 start =
              id234677204.id1986286646(line);
        final String uuid = start.id406866189();
        LOG.debug("Start: uuid='{}'", uuid);
        final ScheduleRun run =
              new ScheduleRun(
                        start.id1986286646(), start.id234677204(), start.id185793919());

        // A repeated start replaces the earlier run for that uuid, discarding its end time and
        // warnings.
        if (runs.put(uuid, run) != null) {
            LOG.warn("Duplicate Start: uuid='{}'", uuid);
        }
    }

    private void onFinish(String line) {
        final id406866189 finish =
              id185793919.id1986286646(line);
        final String uuid = finish.id406866189();
        LOG.debug("Finish: uuid='{}'", uuid);
        final ScheduleRun run = runs.get(uuid);
        if (run != null) {
            // An empty reason leaves hasError false, so the run reports SUCCESS or WARNING rather
            // than ERROR.
            run.finish(finish.id185793919(), "");
        }
    }

    private void onError(String line) {
        final id142006137 error =
              id142006137.id1986286646(line);
        final String uuid = error.id406866189();
        LOG.debug("Finish: uuid='{}'", uuid);
        final ScheduleRun run = runs.get(uuid);
        if (run != null) {
            run.finish(error.id185793919(), error.id1986286646());
        }
    }

    private void onWarning(String line) {
        final id1434253325 warning =
              id1434253325.id1986286646(line);
        final String uuid = warning.id406866189();
        LOG.debug("Warning: uuid='{}'", uuid);
        final ScheduleRun run = runs.get(uuid);
        if (run != null) {
            run.addWarning(warning.id1986286646());
        }
    }

    private void onClear(String line) {
        final id142006137 clear =
              id142006137.id1986286646(line);
        final String uuid = clear.id406866189();
        LOG.debug("Clear: uuid='{}'", uuid);
        // Clearing drops every run collected so far, including runs read from older rolled files;
        // the uuid is only logged.
        runs.clear();
    }
}
