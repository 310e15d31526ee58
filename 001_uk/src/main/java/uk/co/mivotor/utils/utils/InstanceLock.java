/*
 * Takes file locks on existing files and records them in a JVM-wide map keyed by absolute path,
 * which all InstanceLock objects share; the instance name is used only in log messages. tryLock
 * locks a file and records it, and unlock releases it and removes the record. isLocked checks a
 * file that is not in the map by taking a lock and dropping it again.
 */
package uk.co.mivotor.utils.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class InstanceLock {
    private static final Logger logger = LogManager.getLogger(InstanceLock.class);
    /**
     * Static, so a path locked through one InstanceLock counts as already locked for every other
     * instance in this JVM.
     */
    private static final Map<String, LockFile> lockedFiles = new ConcurrentHashMap<>();
    private final String instanceName;

    public InstanceLock(String name) {
        instanceName = name;
    }

    @SneakyThrows
    public final boolean tryLock(File file) {
        if (!file.exists()) {
            throw new FileNotFoundException(file + " must exist");
        }
        boolean locked = false;
        if (!lockedFiles.containsKey(file.getAbsolutePath())) {
            final LockFile lockFile = LockFile.openExisting(file);
            if (lockFile.tryLock()) {
                lockedFiles.put(file.getAbsolutePath(), lockFile);
                locked = true;
            } else {
                logger.info("Failed to acquire lock, it's already locked for InstanceLock: %s".formatted(instanceName));
            }
        }
        return locked;
    }

    public final void unlock(File file) {
        String absolutePath = file.getAbsolutePath();
        // The lock is released only if the file still exists and its path is in the map.
        if (file.exists() && lockedFiles.containsKey(absolutePath)) {
            final LockFile lockFile = lockedFiles.get(absolutePath);
            lockFile.release();
            lockedFiles.remove(absolutePath);
            logger.debug("Unlocked InstanceLock %s".formatted(instanceName));
        }
    }

    /**
     * Returns false for missing files and for files this JVM already holds in the map; otherwise
     * it returns true exactly when a probe lock fails.
     */
    public static boolean isLocked(File file) {
        // Try to get a lock file. If it fails, the file must be locked
        boolean locked = false;
        if (file.exists()) {
            if (!lockedFiles.containsKey(file.getAbsolutePath())) {
                final LockFile lockFile = LockFile.openExisting(file);

                // locked is set to the opposite of tryLock, and the probe lock is released only
                // when it succeeded.
                if (!(locked = !lockFile.tryLock())) {
                    lockFile.release();
                }
            }
        }

        return locked;
    }
}
