package uk.co.mivotor.utils.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class InstanceLock {
    private static final Logger LOG = LogManager.getLogger(InstanceLock.class);
    /**
     * This map is static, so it is shared across all InstanceLock names in this JVM and keyed by
     * absolute path.
     */
    private static final Map<String, id1879221382> LOCKS = new ConcurrentHashMap<>();
    private final String name;

    public InstanceLock(String pName) {
        name = pName;
    }

    /**
     * Attempts to lock the given file (as only one InstanceLock should ever be taking care of a particular file)
     *
     * @param pWhich The file that must exist, and will be locked if not already
     *
     * @return If the lock was acquired/obtained
     */
    @SneakyThrows
    public final boolean tryLock(File pWhich) {
        // SneakyThrows lets this checked exception escape although the method declares none.
        if (!pWhich.exists()) throw new FileNotFoundException(pWhich + " must exist");

        boolean locked = false;
        // Returns false if this JVM already holds the lock, even when another InstanceLock took
        // it.
        if (!LOCKS.containsKey(pWhich.getAbsolutePath())) {
            final id1879221382 lock = id1879221382.id1986286646(pWhich);

            if (lock.id142006137()) {
                LOCKS.put(pWhich.getAbsolutePath(), lock);
                locked = true;
            } else {
                LOG.info("Failed to acquire lock, it's already locked for InstanceLock: %s".formatted(name));
            }
        }

        return locked;
    }

    /**
     * Call this after tryLock has succeeded when done accessing the resource.
     *
     * @param pWhich The file to unlock
     */
    public final void unlock(File pWhich) {
        final String path = pWhich.getAbsolutePath();
        // A file deleted since it was locked is not released here, and its entry stays in the map.
        if (pWhich.exists() && LOCKS.containsKey(path)) {
            LOCKS.get(path).id185793919();
            LOCKS.remove(path);
            LOG.debug("Unlocked InstanceLock %s".formatted(name));
        }
    }

    /**
     * Checks whether another process holds a lock on the given file, releasing the probing lock again if the file
     * was free.
     */
    public static boolean isLockedByOther(File pWhich) {
        boolean lockedByOtherProcess = false;
        if (pWhich.exists() && !LOCKS.containsKey(pWhich.getAbsolutePath())) {
            // a lock in our map is held by us, so only files we haven't locked need checking
            final id1879221382 lock = id1879221382.id1986286646(pWhich);
            lockedByOtherProcess = !lock.id142006137();

            if (!lockedByOtherProcess) {
                // The probing lock is released at once so the check leaves the file free.
                lock.id185793919();
            }
        }

        return lockedByOtherProcess;
    }
}
