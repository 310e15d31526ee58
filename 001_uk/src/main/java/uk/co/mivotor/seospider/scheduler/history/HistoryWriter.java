/*
 * Writes history events as JSON lines through ScheduleHistoryLogger for the current session,
 * tagging each with the epoch second, session id and process id. init must run first: it reads the
 * history CLI option into a static flag. While that flag is off, the start, finish, pause, warning
 * and error events are dropped, but logRun and logClear write regardless. When the flag is on,
 * init calls HistoryAuditor.unlock, and finishing, erroring or pausing calls HistoryAuditor.lock.
 */
package uk.co.mivotor.seospider.scheduler.history;

import java.nio.file.Path;
import java.time.Instant;
import java.util.List;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.cli.CliArguments;
import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.seospider.scheduler.history.events.ClearHistoryEvent;
import uk.co.mivotor.seospider.scheduler.history.events.ErrorHistoryEvent;
import uk.co.mivotor.seospider.scheduler.history.events.FinishHistoryEvent;
import uk.co.mivotor.seospider.scheduler.history.events.HistoryEvent;
import uk.co.mivotor.seospider.scheduler.history.events.PausedHistoryEvent;
import uk.co.mivotor.seospider.scheduler.history.events.ScheduleHistoryLogger;
import uk.co.mivotor.seospider.scheduler.history.events.StartHistoryEvent;
import uk.co.mivotor.seospider.scheduler.history.events.WarningHistoryEvent;
import uk.co.mivotor.utils.utils.InstanceRecord;
import uk.co.mivotor.utils.utils.ProcessUtils;
import uk.co.mivotor.utils.utils.SessionId;

/**
 * Records crawl history.
 */
public final class HistoryWriter {
    /**
     * Set only by init; false until then.
     */
    private static boolean auditEnabled = false;

    public static void init(Path dataDir, CliArguments cliArguments) {
        auditEnabled = cliArguments.hasOption(CliOptions.historyOption);
        if (auditEnabled) {
            HistoryAuditor.unlock(dataDir);
        }
    }

    public static void logStartup(CliArguments cliArguments) {
        String taskName = optionValue(CliOptions.taskNameOption, cliArguments);
        String projectName = optionValue(CliOptions.projectNameOption, cliArguments);
        write(new StartHistoryEvent(Instant.now().getEpochSecond(), SessionId.getSessionId(), ProcessUtils.getProcessId(), taskName, projectName));
    }

    public static void logFinish(Path dataDir) {
        // flush runs after write, so the event is logged before HistoryAuditor.lock is called.
        write(new FinishHistoryEvent(Instant.now().getEpochSecond(), SessionId.getSessionId(), ProcessUtils.getProcessId()));
        flush(dataDir);
    }

    public static void logPaused(Path dataDir, boolean emergencyShutdown) {
        write(new PausedHistoryEvent(Instant.now().getEpochSecond(), SessionId.getSessionId(), ProcessUtils.getProcessId(), emergencyShutdown));
        if (auditEnabled) {
            HistoryAuditor.lock(dataDir);
        }
    }

    public static void logWarning(String warning) {
        write(new WarningHistoryEvent(Instant.now().getEpochSecond(), SessionId.getSessionId(), ProcessUtils.getProcessId(), warning));
    }

    public static void logError(Path dataDir, String reason) {
        write(new ErrorHistoryEvent(Instant.now().getEpochSecond(), SessionId.getSessionId(), ProcessUtils.getProcessId(), reason));
        flush(dataDir);
    }

    /**
     * Uses the orphan's uuid, pid and last-seen time, not this session's values. With no last-seen
     * time, the timestamp is 0.
     */
    public static void logRun(InstanceRecord record, String reason) {
        ErrorHistoryEvent event = new ErrorHistoryEvent(
                record.getLastSeen().map(Instant::getEpochSecond).orElse(0L),
                record.getUuid(),
                record.getPid(),
                reason
        );

        ScheduleHistoryLogger.writeHistory(event.toJson());
    }

    public static void logClear() {
        ScheduleHistoryLogger.writeHistory(
                new ClearHistoryEvent(Instant.now().getEpochSecond(), SessionId.getSessionId(), ProcessUtils.getProcessId()).toJson()
        );
    }

    private static void flush(Path dataDir) {
        if (auditEnabled) {
            HistoryAuditor.lock(dataDir);
        }
    }

    private static void write(HistoryEvent event) {
        if (auditEnabled) {
            ScheduleHistoryLogger.writeHistory(event.toJson());
        }
    }

    private static String optionValue(Option option, CliArguments cliArguments) {
        // Takes the first value given for the option; an absent option yields "".
        return cliArguments.getOptionValues(option)
                .map(List::getFirst)
                .orElse("");
    }
}
