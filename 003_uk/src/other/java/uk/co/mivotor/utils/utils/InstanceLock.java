package uk.co.mivotor.utils.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Ensures that currently only one instance of {@link InstanceLock} can maintain
 * an exclusive {@link FileLock}. If another instance attempts to acquire the lock
 * while this one is still active, it will fail and return.
 */
public class InstanceLock {

    private static final Logger logger = LogManager.getLogger(InstanceLock.class);
    private static final Map<String, FileLock> locks = new ConcurrentHashMap<>();
    private final String lockName;

    public InstanceLock(final String lockName) {
        this.lockName = lockName;
    }

    /**
     * Will attempt to lock the file. If this instance has currently locked the file, nothing will happen.
     * If the file is locked elsewhere, the lock will not occur. If the lock pass, propagate it in a static
     * map. This allows no one to lock in it outwith this instance.
     *
     * @param file File to lock on
     * @throws FileNotFoundException Throws if the file doesn't exist
     */
    @SneakyThrows
    public final boolean tryLock(final File file) {
        if (!file.exists()) {
            throw new FileNotFoundException(String.format("%s must exist", file));
        }

        boolean lockAcquired = false;

        // A path already in the map returns false even for the same instance, since the map is
        // static and shared by every lock name.
        if (!locks.containsKey(file.getAbsolutePath())) {
            final FileLock lock = FileLock.forFile(file);

            if (lock.tryLock()) {
                // The lock stays in the map until unlock is called; nothing removes it
                // automatically.
                locks.put(file.getAbsolutePath(), lock);
                lockAcquired = true;
            }
            else {
                logger.info("Failed to acquire lock, it's already locked for InstanceLock: %s".formatted(lockName));
            }
        }

        return lockAcquired;
    }

    /**
     * Unlocked the lock held in the static map
     *
     * @param file File to unlock
     */
    public final void unlock(final File file) {
        String absolutePath = file.getAbsolutePath();

        // A file deleted while locked is never released or removed from the map.
        if (!file.exists() || !locks.containsKey(absolutePath)) {
            return;
        }

        locks.get(absolutePath).release();
        locks.remove(absolutePath);

        logger.debug("Unlocked InstanceLock %s".formatted(lockName));
    }

    /**
     * Checks to see if the file is locked
     *
     * @param file File to check lock status
     * @return True if the file is locked elsewhere
     */
    public static boolean isLocked(final File file) {
        boolean isLocked = false;

        if (file.exists()) {
            String absolutePath = file.getAbsolutePath();
            // Locks held in the static map are not reported
            if (!locks.containsKey(absolutePath)) {
                // Try to acquire the lock to test whether it is held elsewhere
                final var lock = FileLock.forFile(file);
                // The test briefly takes the lock, which can make a concurrent tryLock elsewhere
                // fail.
                if (!lock.tryLock()) {
                    isLocked = true;
                }
                else {
                    // Release the acquired lock
                    lock.release();
                }
            }
        }

        return isLocked;
    }
}
