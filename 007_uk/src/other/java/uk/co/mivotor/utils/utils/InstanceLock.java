package uk.co.mivotor.utils.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps track of the file locks held by this application instance.
 *
 */
public class InstanceLock
{
    private static final Logger LOGGER = LogManager.getLogger(InstanceLock.class);

    /**
     * Shared across all InstanceLock objects, keyed by absolute path, so one lock per file per
     * instance of the application.
     */
    private static final Map<String, id1587673047> LOCKS = new ConcurrentHashMap<>();

    private final String name;

    public InstanceLock(String name)
    {
        this.name = name;
    }

    /**
     * Locks the file to prevent other threads in this or others instances from reading them.
     *
     * @param file that needs to be locked, must exist
     * @return true if the lock was acquired
     */
    @SneakyThrows
    public final boolean lock(final File file)
    {
        if (!file.exists())
        {
            throw new FileNotFoundException(file + " must exist");
        }

        boolean success = false;
        // A file already locked by this instance returns false, not true, so the lock is not
        // re-entrant.
        if (!LOCKS.containsKey(file.getAbsolutePath()))
        {
            id1587673047 lock = id1587673047.id1162298492(file);
            if (lock.id())
            {
                LOCKS.put(file.getAbsolutePath(), lock);
                success = true;
            }
            else
            {
                LOGGER.info("Failed to acquire lock, it's already locked for InstanceLock: %s".formatted(this.name));
            }
        }
        return success;
    }

    /**
     * Unlocks the file so it may be read from elsewhere. Unlock the file only when the util is done reading it.
     *
     * @param file that needs to be unlocked so others may read from it again.
     */
    public final void unlock(final File file)
    {
        String absPath = file.getAbsolutePath();
        // A lock is only released while its file still exists; if the file is deleted first, the
        // map entry stays.
        if (file.exists() && LOCKS.containsKey(absPath))
        {
            LOCKS.get(absPath).id1088776601();
            LOCKS.remove(absPath);
            LOGGER.debug("Unlocked InstanceLock %s".formatted(this.name));
        }
    }

    /**
     * true if the file exists, isn't locked by this instance and its lock can't be acquired
     *
     * @param file The file to check the state of
     * @return true if the file is locked elsewhere, false otherwise
     */
    public static boolean isLocked(final File file)
    {
        boolean locked = false;
        // Files locked by this instance count as not locked, so the owner is never blocked by its
        // own lock.
        if (file.exists() && !LOCKS.containsKey(file.getAbsolutePath()))
        {
            id1587673047 lock = id1587673047.id1162298492(file);
            locked = !lock.id();
            if (!locked)
            {
                // release the probe lock again
                lock.id1088776601();
            }
        }
        return locked;
    }

}
