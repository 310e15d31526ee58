/*
 * Finds runs left behind by processes that ended without clearing their entry in the shared
 * "history_locks" set, and writes an error event for each one into the history log. A file lock on
 * history_audit.lck lets only one caller audit at a time; any other caller logs a message and
 * returns. The lock set is built lazily and shared by unlock, lock and audit, so the first dataDir
 * passed in fixes its location.
 */
package uk.co.mivotor.seospider.scheduler.history;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.h.CrashHandler;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.utils.AppInstanceLock;
import uk.co.mivotor.utils.utils.InstanceLock;

/**
 * Provides functionality to detect and resolve history 'orphans' (runs in progress at the time of a crash).
 */
public final class HistoryAuditor {
    private static final Logger logger = LogManager.getLogger(HistoryAuditor.class);
    private static final String AUDIT_FILENAME = "history_audit.lck";

    /**
     * Created on first use by getLocks and never replaced.
     */
    private static AppInstanceLock lockFactory;

    private HistoryAuditor() {
    }

    public static void unlock(Path dataDir) {
        getLocks(dataDir).acquire();
    }

    public static void lock(Path dataDir) {
        getLocks(dataDir).release();
    }

    /**
     * Audit the history-active instances, i.e. those seen but not finished.
     *
     * @param dataDir    the directory containing various data and record files
     * @param crashInfo  information as to why any orphans' processes crashed
     */
    public static void audit(Path dataDir, CrashHandler crashInfo) {
        InstanceLock lock = new InstanceLock("HistoryAudit");
        File auditLock = dataDir.resolve(AUDIT_FILENAME).toFile();
        try {
            FileUtils2.createNewFile(auditLock);
            boolean isPrimary = lock.tryLock(auditLock);
            if (isPrimary) {
                // Each record returned by cleanOrphanedLocks goes to HistoryWriter.logRun. That
                // method writes the record under the orphan's own uuid and pid, so the replayer
                // attaches the error to that run's START line.
                getLocks(dataDir).cleanOrphanedLocks().records().forEach(instanceRecord -> {
                    logger.atDebug().log("Determine Orphan reason: uuid={}, pid={}", instanceRecord.getUuid(), instanceRecord.getPid());
                    Optional<String> osReason = crashInfo.reasonFor(instanceRecord.getPid());
                    // With an OS reason "X", the text becomes the translated orphan reason
                    // followed by ": X". Without one, only the translated text is written.
                    StringBuilder reason = new StringBuilder(Messages.translate("scheduling.history.orphan.reason"));
                    if (osReason.isPresent()) {
                        reason.append(": ").append(osReason.get());
                    }
                    HistoryWriter.logRun(instanceRecord, reason.toString());
                });

                lock.unlock(auditLock);
            } else {
                logger.info("Could not audit history lock files as already locked");
            }
        } catch (IOException e) {
            logger.warn("Failed to create lock file at {}: {}", auditLock, e, e);
        }
    }

    /**
     * Synchronized so that concurrent first calls build a single instance; later calls ignore
     * their dataDir argument.
     */
    private static synchronized AppInstanceLock getLocks(Path dataDir) {
        if (lockFactory == null) {
            lockFactory = new AppInstanceLock(dataDir, "history_locks");
        }

        return lockFactory;
    }
}
