package uk.co.mivotor.analyser.project;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.InstanceLock;

/**
 * A project folder is locked by creating a lock file named {@code lfa_project_lock}
 * inside it, and unlocked by deleting that file again.
 */
public final class ProjectLock
{
    private static final Logger LOG = LogManager.getLogger(ProjectLock.class);
    private static final InstanceLock locker =
            new InstanceLock("ProjectLocking");

    private ProjectLock()
    {
    }

    /**
     * Locks the folder found at the {@code projectDir}
     *
     * @param projectDir the path to a project folder
     */
    public static void lock(final String projectDir)
    {
        // The lock file sits inside the project folder under a fixed name, so every call for the
        // same folder resolves to the same file.
        final File lock = lockFileFor(projectDir);
        try
        {
            uk.co.mivotor.utils.z.FileHelper.createFile(lock);
            locker.tryLock(lock);
        }
        catch (final IOException ex)
        {
            // A failure to lock is only logged; the caller carries on as if the folder were
            // locked.
            LOG.warn("Failed to create lock file at {}: {}", lock, ex, ex);
        }
    }

    /**
     * Unlocks the folder found at the {@code projectDir}
     *
     * @param projectDir the path to a project folder
     */
    public static void unlock(final String projectDir)
    {
        final File lock = lockFileFor(projectDir);
        // Unlocking a folder with no lock file does nothing, so calling this twice is harmless.
        if (lock.exists())
        {
            locker.unlock(lockFileFor(projectDir));
            try
            {
                // Unlike Files.delete, which throws if the file vanished in between, a failed
                // delete is logged and swallowed.
                Files.delete(lock.toPath());
            }
            catch (final IOException ex)
            {
                LOG.error(() -> "failed to delete " + lock + ", " + ex, ex);
            }
        }
    }

    /**
     * Checks for the lock file derived from the folder path; it does not open the file.
     */
    public static boolean isLocked(final String dir)
    {
        return InstanceLock.isLocked(lockFileFor(dir));
    }

    private static File lockFileFor(final String dir)
    {
        final String lockPath =
                uk.co.mivotor.utils.z.FileHelper.joinPath(dir, "lfa_project_lock");
        return new File(lockPath);
    }
}
