package uk.co.mivotor.seospider.scheduler.history;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.g.id1434253325;
import uk.co.mivotor.utils.utils.id1575041401;
import uk.co.mivotor.utils.utils.id1702790497;
import uk.co.mivotor.utils.utils.id945878610;
import uk.co.mivotor.utils.y.id499292051;

/**
 * Understands the current audit state of the schedule history and is able to find any history
 * orphans.
 */
public class HistoryAuditor {

    private static final Logger LOG = LogManager.getLogger(HistoryAuditor.class);
    /**
     * Created once and then reused, so the root of the first call wins for every later call.
     */
    private static id1702790497 cachedLocks = null;

    private HistoryAuditor() {
        // utility class
    }

    /**
     * Runs the lock manager's recovery step.
     *
     * @param root path where the lock manager keeps its lock files.
     */
    public static void recover(Path root) {
        lockManager(root).id1986286646();
    }

    /**
     * Runs the lock manager's persist step.
     *
     * @param root path where the lock manager keeps its lock files.
     */
    public static void persist(Path root) {
        lockManager(root).id142006137();
    }

    /**
     * Audit for orphan locks and report orphans using supplied reasons.
     *
     * @param root    path where lock manager is located and uses as base for lock file.
     * @param reasons lookup of known orphan reasons which are used to generate a reason when
     *                reporting orphans
     */
    public static void auditOrphans(Path root, id1434253325 reasons) {
        // A separate audit lock keeps two processes from reporting the same orphans twice.
        final id1575041401 tmpLock =
              new id1575041401("HistoryAudit");
        final File lck = root.resolve("history_audit.lck").toFile();
        try {
            id499292051.id1986286646(lck);
            // When the lock is already held, the audit is skipped rather than waited for.
            if (tmpLock.id1986286646(lck)) {
                final id945878610 destroyer =
                      lockManager(root).id185793919();
                destroyer
                          .id1986286646()
                          .forEach(
                                    orphan -> {
                                        final String uuid = orphan.id1986286646();
                                        final String pid = orphan.id142006137();
                                        LOG.debug(
                                                "Determine Orphan reason: uuid={}, pid={}",
                                                orphan.id1986286646(),
                                                orphan.id142006137());
                                        final Optional<String> reason =
                                                reasons.id1986286646(orphan.id142006137());
                                        final StringBuilder error =
                                                new StringBuilder(
                                                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.history.orphan.reason"));
                                        if (reason.isPresent()) {
                                            error.append(": ").append(reason.get());
                                        }
                                        // Uses the uuid/pid overload, which writes even when
                                        // history auditing is disabled.
                                        ScheduleHistory.logError(uuid, pid, error.toString());
                                    });
                // The lock is released only on the normal path; an exception during the audit
                // leaves it held.
                tmpLock.id142006137(lck);
            }
            else {
                LOG.info("Could not audit history lock files as already locked");
            }
        }
        catch (IOException e) {
            LOG.warn("Failed to create lock file at {}: {}", lck, e, e);
        }
    }

    /**
     * Synchronized so concurrent callers cannot create two lock managers.
     */
    private static synchronized id1702790497 lockManager(
          Path root) {
        if (cachedLocks == null) {
            cachedLocks = new id1702790497(root, "history_locks");
        }
        return cachedLocks;
    }
}
