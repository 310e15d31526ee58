package uk.co.mivotor.utils.utils;

import java.nio.file.Path;

/**
 * Static access to the instance locks stored in the "instance_locks" file of the given config directory.
 * load and save must be called explicitly.
 */
public final class InstanceLocks {
    private static AppInstanceLock instance;

    /**
     * Loads from the file
     */
    public static void load(Path configDirectory) {
        instance(configDirectory).id1986286646();
    }

    /**
     * Removes all locks
     */
    public static void clear(Path configDirectory) {
        instance(configDirectory).id142006137();
    }

    /**
     * Tests if more than one lock is currently held.
     *
     * @return true if more than one lock is held, false otherwise
     * @see #load(Path)
     */
    public static boolean isLocked(Path configDirectory) {
        LockAudit lock = instance(configDirectory).id406866189();
        // One held lock counts as not locked, presumably this instance's own; only a second one
        // reports true.
        if (lock.id142006137().size() > 1) {
            return true;
        }
        return false;
    }

    /**
     * Saves to the file
     */
    public static void save(Path configDirectory) {
        instance(configDirectory).id185793919();
    }

    /**
     * The first call fixes the config directory for the whole run; later calls with a different
     * directory still get the same instance.
     */
    private static synchronized AppInstanceLock instance(Path configDirectory) {
        if (instance == null) {
            instance = new AppInstanceLock(configDirectory, "instance_locks");
        }

        return instance;
    }
}
