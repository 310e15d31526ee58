/*
 * Marks each running app instance with a lock file named after its session id, in a lock directory
 * under the user data path, and finds lock files left behind by instances that are gone. acquire
 * writes the file as JSON holding the session id and process id, then takes a FileLock on it and
 * keeps that lock in a static map keyed by session id. release looks the lock up in that map,
 * drops it and deletes the file. audit probes every .lck file: if this process can take the file's
 * lock, it counts as orphaned; if the lock is held elsewhere, it counts as running.
 */
package uk.co.mivotor.utils.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.file.FileUtils2;

public class AppInstanceLockManager {

    /**
     * Shared by every manager instance and filled only when tryLock succeeds, so release can find
     * the lock that acquire took.
     */
    private static final Map<String, FileLock> lockRegistry = new HashMap<>();
    private static final Logger logger = LogManager.getLogger(AppInstanceLockManager.class);
    private final String lockDirectory;

    public AppInstanceLockManager(Path userDataPath, String lockingDirectoryName) {
        lockDirectory = userDataPath.resolve(lockingDirectoryName).toString();
    }

    public final void acquire() {
        final String uuid = SessionId.getSessionId();
        try {
            final File lockFile = lockFileFor(uuid);
            // An existing file is reused as it is, so contents written earlier in this session are
            // kept.
            if (!lockFile.exists()) {
                logger.info("Creating Lock File: {}", lockFile.getPath());
                final LockFileContents lockFileContents = new LockFileContents()
                        .setUuid(SessionId.getSessionId())
                        .setPid(CommandRunner.getProcessId());
                final String json = new Gson().toJson(lockFileContents);
                Files.writeString(lockFile.toPath(), json);
            }
            // A failed tryLock only logs. The file stays on disk, and release will later find no
            // map entry, log an error and still delete the file.
            final FileLock lock = FileLock.tryLock(lockFile);
            if (lock.isAcquired()) {
                lockRegistry.put(uuid, lock);
            } else {
                logger.error("Could not acquire lock for {}", uuid);
            }
        } catch (IOException e) {
            logger.error("Error locking {}: {}", uuid, e);
        }
    }

    public final void release() {
        final String uuid = SessionId.getSessionId();
        try {
            final File lockFile = lockFileFor(uuid);
            if (lockFile.exists()) {
                final FileLock lock = lockRegistry.get(uuid);
                if (lock != null) {
                    lock.release();
                } else {
                    logger.error("No reference to lock for {}", uuid);
                }
                FileUtils2.delete(lockFile);
            }
        } catch (IOException e) {
            logger.error("Error unlocking {}: {}", uuid, e);
        }
    }

    public final LockAudit auditAndCleanOrphans() {
        return audit(true);
    }

    public final LockAudit auditWithoutCleanup() {
        return audit(false);
    }

    private LockAudit audit(boolean cleanOrphans) {
        final File lockDir = new File(lockDirectory);
        final FilenameFilter lockFileFilter = (dir, name) -> name.endsWith(".lck");
        final File[] lockFiles = lockDir.listFiles(lockFileFilter);
        final List<LockFileContents> orphans = new ArrayList<>();
        final List<String> running = new ArrayList<>();
        // listFiles returns null when the directory is missing or unreadable; the audit then
        // reports two empty lists.
        if (lockFiles != null) {
            logger.info("Auditing {} Lock Files ({}):", lockDirectory, lockFiles.length);
            for (File lockFile : lockFiles) {
                try {
                    final String fileNameWex = lockFile.getName();
                    final String fileNameNexT = FilenameUtils.removeExtension(fileNameWex);
                    final String lockFilePath = lockFile.getPath();
                    // This session's own file is reported as running without being probed.
                    if (fileNameNexT.equals(SessionId.getSessionId())) {
                        // this client, which is running
                        logger.info("{} [this]", lockFilePath);
                        running.add(fileNameNexT);
                    } else {
                        // If this process can lock the file, no other instance holds it, so the
                        // file is orphaned. The probe lock is released straight away in either
                        // case.
                        final FileLock fileLock = FileLock.open(lockFile);
                        final boolean aq = fileLock.isAcquired();
                        final String status = aq ? "orphaned" : "running";
                        logger.info("{} [{}]", lockFilePath, status);
                        fileLock.release();
                        if (aq) {
                            // If the contents are unreadable or malformed, the record falls back
                            // to just the uuid taken from the file name, with an empty pid.
                            final LockFileContents lockFileContents = readLockContents(lockFile)
                                    .orElse(new LockFileContents().setUuid(fileNameNexT));
                            orphans.add(lockFileContents);
                            // clean up the orphan
                            if (cleanOrphans) {
                                logger.warn("Cleaning up orphaned {} Lock File: {}", lockDirectory, lockFilePath);
                                FileUtils2.delete(lockFile);
                            }
                        } else {
                            running.add(fileNameNexT);
                        }
                    }
                } catch (IOException e) {
                    // An IOException skips only this file; the audit goes on with the rest.
                    logger.warn("Lock file {} not found", lockFile.getPath(), e);
                }
            }
        }
        return new LockAudit(orphans, running);
    }

    private static Optional<LockFileContents> readLockContents(File lockFile) {
        try {
            final String json = Files.readString(lockFile.toPath());
            return LockFileContents.parse(json);
        } catch (IOException | JsonSyntaxException e) {
            logger.warn("Could not read contents of {}: {}", lockFile.getPath(), e);
        }
        return Optional.empty();
    }

    private File lockFileFor(String uuid) {
        if (FileUtils2.inspect(lockDirectory).isMissing()) {
            logger.info(() -> "Creating AppInstance Lock File Directory: " + lockDirectory);
            FileUtils2.createDirectories(lockDirectory);
        }
        // Creates the directory first if needed. The path is the lock directory, the uuid and
        // ".lck", e.g. session abc gives <lockDirectory>/abc.lck.
        return new File(lockDirectory + File.separator + uuid + ".lck");
    }

}
