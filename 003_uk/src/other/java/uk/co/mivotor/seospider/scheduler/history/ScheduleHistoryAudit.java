package uk.co.mivotor.seospider.scheduler.history;

import java.io.IOException;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.crashreport.CrashContext;
import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.utils.AppInstanceLockManager;
import uk.co.mivotor.utils.utils.InstanceLock;

/**
 * Handles the audit of orphan runs (not cleared properly).
 */
public class ScheduleHistoryAudit {
    /**
     * Static state: one lock store per process, created on first use with the first data folder
     * given.
     */
    private static final Logger logger = LogManager.getLogger(ScheduleHistoryAudit.class);

    /**
     * Later calls with a different data folder still reuse this instance.
     */
    private static AppInstanceLockManager lockStore;

    private ScheduleHistoryAudit() {
    }

    /**
     * Generate and register a new lock to be able to audit on orphans
     * This is tightly coupled with {@link ScheduleHistoryAudit#auditOrphans(Path, CrashContext)} as both interact with
     * the same lock store.
     */
    public static void releaseLocks(Path dataFolder) {
        // Despite the name this acquires the run lock, marking this process as live for orphan
        // audits.
        var lockStore = getLockStore(dataFolder);
        lockStore.acquire();
    }

    /**
     * Release the lock registered for this run.
     * This is tightly coupled with {@link ScheduleHistoryAudit#auditOrphans(Path, CrashContext)} as both interact with
     * the same lock store.
     */
    public static void clearLocks(Path dataFolder) {
        // Releasing lets a later audit tell this run finished normally rather than as an orphan.
        var lockStore = getLockStore(dataFolder);
        lockStore.release();
    }

    /**
     * Audit for orphan runs (lock files independent of valid processes connected to them)
     * This is tightly coupled with {@link ScheduleHistoryAudit#releaseLocks(Path)} as both interact with
     * the same lock store.
     */
    public static void auditOrphans(final Path dataFolder, final CrashContext crashContext) {
        // Lock basic audit lock file during audit (only allow one at a time)
        var lock = new InstanceLock("HistoryAudit");

        // Separate file lock so only one process audits at a time across instances.
        var auditLockFile = dataFolder.resolve("history_audit.lck");
        var auditLockPath = auditLockFile.toFile();
        try {
            // The file must exist before tryLock can lock it.
            FileUtils2.createFile(auditLockPath);
            if (lock.tryLock(auditLockPath)) {
                var runLockFiles = getLockStore(dataFolder);
                var result = runLockFiles.auditAndCleanOrphans();
                result.getOrphans()
                        .forEach(
                                contents -> {
                                    var uuid = contents.getUuid();
                                    var pid = contents.getPid();
                                    logger.debug(
                                            "Determine Orphan reason: uuid={}, pid={}",
                                            contents.getUuid(),
                                            contents.getPid()
                                    );
                                    // Adds a crash reason when the crash context knows one for
                                    // that pid, otherwise the generic orphan reason stands alone.
                                    var optCrashReason = crashContext.reasonFor(contents.getPid());
                                    var reason = new StringBuilder(Messages.get("scheduling.history.orphan.reason"));
                                    if (optCrashReason.isPresent()) {
                                        reason.append(": ").append(optCrashReason.get());
                                    }
                                    // Orphans are always logged, bypassing the historyEnabled
                                    // check in ScheduleHistory.
                                    ScheduleHistory.logOrphan(uuid, pid, reason.toString());
                                }
                        );
                // Unlock the basic auditing lock file
                lock.unlock(auditLockPath);
            } else {
                // Another process holds the audit lock; this audit is skipped, not retried.
                logger.info("Could not audit history lock files as already locked");
            }
        } catch (IOException e) {
            logger.warn("Failed to create lock file at {}: {}", auditLockPath, e, e);
        }
    }


    /**
     * Synchronized so concurrent first calls create only one manager.
     */
    private static synchronized AppInstanceLockManager getLockStore(Path dataFolder) {
        if (lockStore == null) {
            lockStore = new AppInstanceLockManager(
                    dataFolder,
                    "history_locks"
            );
        }
        return lockStore;
    }
}
