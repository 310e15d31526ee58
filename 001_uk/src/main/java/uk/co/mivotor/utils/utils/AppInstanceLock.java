/*
 * Keeps one lock file per session id in the directory configDir/prefix. The process holds a file
 * lock on its own file while it runs and rewrites the file's JSON instance record every 60 seconds
 * on a shared single-thread scheduler. acquire writes a record if the file is missing, locks the
 * file, keeps the LockFile in the locks map and starts the heartbeat once. release cancels the
 * heartbeat, releases the stored lock and deletes the file. Audits sort each .lck file into this
 * session, running (lock could not be taken) or orphaned (lock could be taken), and can delete the
 * orphans.
 */
package uk.co.mivotor.utils.utils;

import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.files.FileUtils2;

public class AppInstanceLock {
    private static final Logger logger =
            LogManager.getLogger(AppInstanceLock.class);
    // One static executor for all AppInstance heartbeats in this JVM
    private static final ScheduledExecutorService heartbeatExecutor =
            Executors.newSingleThreadScheduledExecutor(
                    Thread.ofVirtual()
                            .name("AppInstancesHeartbeat")
                            .factory()
            );
    /**
     * Keyed by session id and filled only by acquire after a successful tryLock. release and
     * sendHeartbeat read it, and sendHeartbeat runs on the executor thread.
     */
    private final Map<String, LockFile> locks = new HashMap<>();
    /**
     * configDir resolved against prefix; for example, /home/u/.app with prefix "locks" gives
     * /home/u/.app/locks, and each lock file is named <sessionId>.lck inside it.
     */
    private final String lockDirectory;
    /**
     * Null while no heartbeat is scheduled, so repeated acquire calls share one periodic task;
     * release cancels it and sets it back to null.
     */
    private ScheduledFuture<?> heartbeatTask;

    public AppInstanceLock(Path configDir, String prefix) {
        this.lockDirectory = configDir
                .resolve(prefix)
                .toString();
    }

    /**
     * Failing to get the lock, or an IOException, is only logged; the caller gets no result and
     * the session has no entry in locks.
     */
    public final synchronized void acquire() {
        final String sessionId = SessionId.getSessionId();
        try {
            final File f = lockFileFor(sessionId);
            if (!f.exists()) {
                logger.debug("Creating Lock File: {}", f.getPath());
                // The first record is written before the file is opened and locked, so the file
                // exists with content from the start; an existing file keeps its old content until
                // the first heartbeat.
                Files.writeString(f.toPath(), buildRecordJson());
            }
            final LockFile lockFile = LockFile.openExisting(f);
            final boolean locked = lockFile.tryLock();
            if (locked) {
                locks.put(sessionId, lockFile);
                if (heartbeatTask == null) {
                    // The first heartbeat runs 60 seconds after the first successful acquire, then
                    // every 60 seconds.
                    heartbeatTask = heartbeatExecutor.scheduleAtFixedRate(
                            this::sendHeartbeat,
                            60,
                            60,
                            TimeUnit.SECONDS);
                }
            } else {
                logger.error("Could not acquire lock for {}", sessionId);
            }

        } catch (IOException e) {
            logger.error("Error locking {}: {}", sessionId, e);
        }
    }

    public final synchronized void release() {
        String sessionId = SessionId.getSessionId();

        if (heartbeatTask != null) {
            // cancel(false) lets a heartbeat that is already running finish rather than
            // interrupting it.
            heartbeatTask.cancel(false);
            heartbeatTask = null;
        }

        try {
            final File f = lockFileFor(sessionId);
            if (f.exists()) {
                final LockFile lockFile = locks.get(sessionId);
                if (lockFile != null) {
                    lockFile.release();
                } else {
                    logger.error("No reference to lock for {}", sessionId);
                }
                // The file is deleted after its lock is released, and also when no LockFile
                // reference was found.
                FileUtils2.deleteFile(f);
            }
        } catch (Exception e) {
            logger.error("Error unlocking {}: {}", sessionId, e);
        }
    }

    public final LockAudit cleanOrphanedLocks() {
        // Same audit as auditLocks, but orphaned lock files are also deleted.
        return auditLockFiles(true);
    }

    public final LockAudit auditLocks() {
        // Read-only audit: files are probed and classified but none are deleted.
        return auditLockFiles(false);
    }

    private LockAudit auditLockFiles(boolean cleanup) {
        final File dir = new File(this.lockDirectory);
        // listFiles returns null when the directory is missing or unreadable, which yields an
        // audit with both lists empty.
        final File[] files = dir.listFiles((file, name) -> name.endsWith(".lck"));
        final List<InstanceRecord> orphaned = new ArrayList<>();
        final List<String> running = new ArrayList<>();
        if (files != null) {
            int fileCount = files.length;
            logger.info("Auditing {} Lock Files ({}):", this.lockDirectory, fileCount);
            for (File file : files) {
                try {
                    String uuid = FilenameUtils.removeExtension(file.getName());
                    final String uuidPath = file.getPath();
                    // The current session's own file is counted as running without a lock probe.
                    if (uuid.equals(SessionId.getSessionId())) {
                        logger.info("{} [this]", uuidPath);
                        running.add(uuid);
                    } else {
                        final LockFile lockFile = LockFile.of(file);
                        // If tryLock succeeds, no other holder had the file, so it counts as
                        // orphaned; the probe lock is released straight after, whatever the
                        // result.
                        boolean isOrphan = lockFile.tryLock();
                        logger.info("{} [{}]", uuidPath, isOrphan ? "orphaned" : "running");
                        lockFile.release();
                        if (isOrphan) {
                            // The record comes from the file's JSON; if that cannot be read, a
                            // record holding only the file name without extension is used, for
                            // example "abc" from abc.lck.
                            orphaned.add(readLockRecord(file).orElse(new InstanceRecord().setUuid(uuid)));
                            if (cleanup) {
                                logger.warn("Cleaning up orphaned {} Lock File: {}", this.lockDirectory, uuidPath);
                                FileUtils2.deleteFile(file);
                            }
                        } else {
                            running.add(uuid);
                        }
                    }
                } catch (Exception e) {
                    // Any exception for one file is logged and that file is skipped, so it appears
                    // in neither list.
                    logger.warn("Lock file {} not found", file.getPath(), e);
                }
            }
        }
        return new LockAudit(orphaned, running);
    }

    /**
     * Read errors and malformed JSON both give an empty Optional instead of an exception.
     */
    private static Optional<InstanceRecord> readLockRecord(File file) {
        try {
            final String json = Files.readString(file.toPath());
            return InstanceRecord.fromJson(json);
        } catch (IOException | JsonSyntaxException e) {
            logger.warn("Could not read contents of {}: {}", file.getPath(), e);
            return Optional.empty();
        }
    }

    /**
     * Runs on the heartbeat thread and rewrites the held file with a fresh record; it does nothing
     * if the current session has no stored lock.
     */
    private void sendHeartbeat() {
        final LockFile f = locks.get(SessionId.getSessionId());
        if (f != null) {
            try {
                f.write(buildRecordJson());
            } catch (IOException e) {
                logger.warn("Could not record heartbeat in {}: {}", this.lockDirectory, e);
            }
        }
    }

    private static String buildRecordJson() {
        // The record holds the current session id, the process id and the current time in epoch
        // seconds.
        return new InstanceRecord()
                .setUuid(SessionId.getSessionId())
                .setPid(ProcessUtils.getProcessId())
                .setLastSeen(Instant.now())
                .toJson();
    }

    private File lockFileFor(String sessionId) {
        // Creates the lock directory on first use, so acquire and release can both create it.
        if (!FileUtils2.fileExists(lockDirectory)) {
            logger.info(() -> "Creating AppInstance Lock File Directory: " + lockDirectory);
            FileUtils2.ensureDirectory(lockDirectory);
        }
        return new File(lockDirectory + File.separator + sessionId + ".lck");
    }
}
