package uk.co.mivotor.seospider.scheduler.history;

import java.nio.file.Path;
import java.time.Instant;
import java.util.List;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.e.id247932021;
import uk.co.mivotor.seospider.scheduler.history.events.ScheduleHistoryLogger;
import uk.co.mivotor.seospider.scheduler.history.events.id142006137;
import uk.co.mivotor.seospider.scheduler.history.events.id1434253325;
import uk.co.mivotor.seospider.scheduler.history.events.id185793919;
import uk.co.mivotor.seospider.scheduler.history.events.id1986286646;
import uk.co.mivotor.seospider.scheduler.history.events.id234677204;
import uk.co.mivotor.seospider.scheduler.history.events.id406866189;
import uk.co.mivotor.utils.utils.id475717657;
import uk.co.mivotor.utils.utils.id896187477;

/**
 * Utilities to persist actions in line with the scheduler history.
 *
 * <p>Start, finish, warning and error entries are only written when history auditing is
 * enabled; in that case finish, warning and error entries also trigger the lock manager.
 *
 * <p>Orphan error entries and clear entries are always written.
 */
public final class ScheduleHistory {

    /**
     * Stays false until init runs, so start, finish, warning and error entries are dropped before
     * that.
     */
    private static boolean enabled = false;

    /**
     * Initialize the auditor.
     * <p>
     * The audit flag in the config decides whether history entries are written and whether
     * orphans are recovered.
     *
     * @param root path to where we write the lock files
     * @param cfg  config that contains the store flags to determine if we log to the auditor
     */
    public static void init(Path root, uk.co.mivotor.seospider.e.id234677204 cfg) {
        // Recovery is only run when auditing is turned on in the config.
        enabled = cfg.id142006137(id247932021.id117210739);
        if (enabled) {
            HistoryAuditor.recover(root);
        }
    }

    /**
     * Missing options are written as empty strings instead of being left out.
     */
    public static void logStart(uk.co.mivotor.seospider.e.id234677204 config) {
        String projectName = optionValue(id247932021.id1500234459, config);
        String schedule = optionValue(id247932021.id575491747, config);

        write(
                new id234677204(
                        Instant.now().getEpochSecond(),
                        id896187477.id1986286646(),
                        id475717657.id1986286646(),
                        projectName,
                        schedule));
    }

    public static void logFinish(Path root) {

        write(
                new id185793919(
                        Instant.now().getEpochSecond(),
                        id896187477.id1986286646(),
                        id475717657.id1986286646()));

        // The lock manager is only persisted when auditing is enabled, matching write, which also
        // skips when disabled.
        if (enabled) {
            HistoryAuditor.persist(root);
        }
    }

    public static void logWarning(Path root, String warning) {

        write(
                new id1434253325(
                        Instant.now().getEpochSecond(),
                        id896187477.id1986286646(),
                        id475717657.id1986286646(),
                        warning));

        if (enabled) {
            HistoryAuditor.persist(root);
        }
    }

    public static void logError(Path root, String error) {

        write(
                new id142006137(
                        Instant.now().getEpochSecond(),
                        id896187477.id1986286646(),
                        id475717657.id1986286646(),
                        error));

        if (enabled) {
            HistoryAuditor.persist(root);
        }
    }

    /**
     * Writes directly, skipping the enabled check, so orphan errors are always recorded under the
     * orphan's own uuid and pid.
     */
    public static void logError(final String uuid, final String pid, String error) {
        final id142006137 errorLine =
                new id142006137(
                        Instant.now().getEpochSecond(),
                        uuid,
                        pid,
                        error);
        ScheduleHistoryLogger.writeHistory(errorLine.id());
    }

    public static void logClear() {
        final id1986286646 clearLine =
                new id1986286646(
                        Instant.now().getEpochSecond(),
                        id896187477.id1986286646(),
                        id475717657.id1986286646());
        // Clear lines skip the enabled check so that a clear is always written.
        ScheduleHistoryLogger.writeHistory(clearLine.id());
    }

    private static void write(id406866189 entry) {
        if (enabled) {
            ScheduleHistoryLogger.writeHistory(entry.id());
        }
    }

    private static String optionValue(Option option, uk.co.mivotor.seospider.e.id234677204 config) {
        // Only the first value of a multi-valued option is recorded.
        return config.id1986286646(option).map(List::getFirst).orElse("");
    }
}
