/*
 * Static facade that turns scheduler lifecycle points into history events and appends each as a
 * JSON line through ScheduleHistoryLogger. initialize must be called first: it sets
 * historyEnabled, which gates the start, finish, warning and error events and the per-run lock.
 * Until then, those events are dropped. Each event carries the current epoch second, the session
 * id and the process id. logOrphan and logStartup write even when history is off.
 */
package uk.co.mivotor.seospider.scheduler.history;

import java.nio.file.Path;
import java.time.Instant;
import java.util.List;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.seospider.cli.CommandLineArguments;
import uk.co.mivotor.seospider.scheduler.history.events.ClearHistoryEvent;
import uk.co.mivotor.seospider.scheduler.history.events.ErrorHistoryEvent;
import uk.co.mivotor.seospider.scheduler.history.events.FinishHistoryEvent;
import uk.co.mivotor.seospider.scheduler.history.events.HistoryEvent;
import uk.co.mivotor.seospider.scheduler.history.events.ScheduleHistoryLogger;
import uk.co.mivotor.seospider.scheduler.history.events.StartHistoryEvent;
import uk.co.mivotor.seospider.scheduler.history.events.WarningHistoryEvent;
import uk.co.mivotor.utils.utils.CommandRunner;
import uk.co.mivotor.utils.utils.SessionId;

/**
 * API Facade.
 * Responsible for creating the events.
 */
public final class ScheduleHistory {
    /**
     * Shared by the whole process; it stays false until initialize runs.
     */
    private static boolean historyEnabled = false;

    /**
     * Reads from the command-line arguments whether history is enabled and, if so, registers the run lock.
     *
     * @param dataFolder     the data folder
     * @param arguments the command line arguments
     */
    public static void initialize(final Path dataFolder, final CommandLineArguments arguments) {
        // Only whether the option is present matters, not its value.
        historyEnabled = arguments.hasOption(CliOptions.HISTORY);

        if (historyEnabled) {
            // Despite its name, this acquires this run's lock in the shared store so that
            // auditOrphans can later spot a run that never cleared it.
            ScheduleHistoryAudit.releaseLocks(dataFolder);
        }
    }

    /**
     * A new start run event
     */
    public static void logStart(final CommandLineArguments arguments) {
        // A missing option becomes an empty string.
        var task = getOptionValue(CliOptions.TASK_NAME, arguments);
        var project = getOptionValue(CliOptions.PROJECT_NAME, arguments);
        write(new StartHistoryEvent(Instant.now().getEpochSecond(), SessionId.getSessionId(), CommandRunner.getProcessId(), task, project));
    }

    /**
     * A new finish run event
     */
    public static void logFinish(final Path dataFolder) {
        write(new FinishHistoryEvent(Instant.now().getEpochSecond(), SessionId.getSessionId(), CommandRunner.getProcessId()));
        if (historyEnabled) {
            // Clearing the lock marks the run as properly ended, so the orphan audit skips it.
            ScheduleHistoryAudit.clearLocks(dataFolder);
        }
    }

    /**
     * A new warning event
     */
    public static void logWarning(final Path dataFolder, final String message) {
        write(new WarningHistoryEvent(Instant.now().getEpochSecond(), SessionId.getSessionId(), CommandRunner.getProcessId(), message));
        if (historyEnabled) {
            // A warning also clears the lock, so after it the run is no longer audited for
            // orphans.
            ScheduleHistoryAudit.clearLocks(dataFolder);
        }
    }

    /**
     * A new error event
     */
    public static void logError(final Path dataFolder, final String message) {
        write(new ErrorHistoryEvent(Instant.now().getEpochSecond(), SessionId.getSessionId(), CommandRunner.getProcessId(), message));
        if (historyEnabled) {
            ScheduleHistoryAudit.clearLocks(dataFolder);
        }
    }

    /**
     * An error event for an orphaned run
     */
    public static void logOrphan(final String originalSession, final String orphanPid, final String message) {
        // Reusing the orphan's own session and pid makes the processor attach this error to the
        // stale run, which then shows as ERROR.
        var error = new ErrorHistoryEvent(Instant.now().getEpochSecond(), originalSession, orphanPid, message);
        ScheduleHistoryLogger.writeHistory(error.toJson());
    }

    /**
     * Log a history clear event
     */
    public static void logStartup() {
        // When the history is read back, this event discards every earlier run.
        var event = new ClearHistoryEvent(Instant.now().getEpochSecond(), SessionId.getSessionId(), CommandRunner.getProcessId());
        ScheduleHistoryLogger.writeHistory(event.toJson());
    }

    private static void write(final HistoryEvent event) {
        if (historyEnabled) {
            ScheduleHistoryLogger.writeHistory(event.toJson());
        }
    }

    private static String getOptionValue(Option option, CommandLineArguments arguments) {
        // Takes the first value given for the option, or an empty string if there is none.
        return arguments.getOptionValues(option)
                .map(List::getFirst)
                .orElse("");
    }
}
