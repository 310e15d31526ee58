package uk.co.mivotor.utils.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Convenience wrapper for IpcLock so we can lock and unlock with the same lock instance. Both lock and
 * unlock must be called against the same IpcLock instance in order to be deterministic with their
 * locking, so we store locks locally.
 * <p>
 * This implements a simple inter process communication (IPC) lock that produces deterministic behaviour
 * across java applications that share the same host. There should be one file that is used to lock
 * between all applications. Although it would be possible to have multiple locking files, that would
 * reduce the reliability of this functionality, and so functions in the same way as a global database
 * transaction lock. Note that the file should only ever be locked for very short amounts of time.
 */
public class InstanceLock {
    private static final Logger logger = LogManager.getLogger(InstanceLock.class);
    /**
     * Keyed by absolute path and shared by all instances in this JVM, so one JVM holds at most one
     * lock per file.
     */
    private static final Map<String, IpcLock> LOCKS = new ConcurrentHashMap<>(); // filename, lock object

    private final String id;

    /**
     * @param id identifier to distinguish instance in log files
     */
    public InstanceLock(final String id) {
        this.id = id;
    }

    /**
     * {@code lockFile} must exist before this.
     *
     * @return true if locked, false otherwise
     */
    public boolean lock(final File lockFile) throws FileNotFoundException {
        if (!lockFile.exists()) {
            throw new FileNotFoundException(lockFile + " must exist");
        }
        boolean aquired = false;
        // A file already locked in this JVM returns false and does not acquire again.
        if (!LOCKS.containsKey(lockFile.getAbsolutePath())) {
            final IpcLock lock = new IpcLock(lockFile);
            if (lock.tryAcquire()) {
                LOCKS.put(lockFile.getAbsolutePath(), lock);
                aquired = true;
            } else {
                logger.info("Failed to acquire lock, it's already locked for InstanceLock: %s".formatted(id));
            }
        }
        return aquired;
    }

    public void unlock(final File lockFile) {
        final String key = lockFile.getAbsolutePath();
        // A file deleted while locked is never released here, and its entry stays in the map.
        if (lockFile.exists() && LOCKS.containsKey(key)) {
            LOCKS.get(key).release();
            LOCKS.remove(key);
            logger.debug("Unlocked InstanceLock %s".formatted(id));
        }
    }

    public static boolean isLockedInAnotherInstance(final File lockFile) {
        boolean locked = false;
        // Locks held by this JVM are reported as not locked in another instance.
        if (lockFile.exists() && !LOCKS.containsKey(lockFile.getAbsolutePath())) {
            IpcLock ipcLock = new IpcLock(lockFile);
            // This probe briefly takes the lock and releases it at once.
            if (!ipcLock.tryAcquire()) {
                locked = true;
            } else {
                ipcLock.release();
            }
        }
        return locked;
    }
}
