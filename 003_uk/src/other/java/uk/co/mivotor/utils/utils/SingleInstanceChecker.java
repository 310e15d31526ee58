/*
 * Decides once, during construction, whether this process is the only one using a workspace, by
 * locking two files inside it. In a development environment the answer is always true. Otherwise
 * missing lock files are created, and a cleanup that releases whichever locks are held is
 * registered with the task runner. Then the safety lock and the running lock are tried. If both
 * are taken, this is the only instance: the running lock is kept and the safety lock released. If
 * not, a background thread blocks until both can be taken and the result stays false, as it does
 * after an IOException.
 */
package uk.co.mivotor.utils.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.tasks.TaskRunner;

/**
 * Checks whether this is the only running instance for a workspace
 */
public class SingleInstanceChecker
{

    private static final Logger logger = LogManager.getLogger(SingleInstanceChecker.class);

    private final Path workspacePath;

    private static final String runningLockFileName = "running.lck";
    private static final String safetyLockFileName = "safety.lck";

    private boolean onlyInstance;

    private final TaskRunner taskRunner;

    public SingleInstanceChecker(final Path workspacePath, final TaskRunner taskRunner)
    {
        this.workspacePath = Objects.requireNonNull(workspacePath, "workspacePath must not be null");
        this.taskRunner = taskRunner;

        // The check does file I/O and may start a thread. Its result is cached, and
        // isOnlyOneInstance never rechecks.
        onlyInstance = checkOnlyOneInstance();
    }

    public final boolean isOnlyOneInstance()
    {
        return this.onlyInstance;
    }

    private boolean checkOnlyOneInstance()
    {
        // This local shadows the field; the constructor assigns the returned value to the field.
        boolean onlyInstance = false;

        // Check for dev env
        if (Environment.isDevelopment())
        {
            return true;
        }

        final File safetyLockFile = workspacePath.resolve(safetyLockFileName).toFile();
        final File runningLockFile = workspacePath.resolve(runningLockFileName).toFile();

        try
        {
            if (!safetyLockFile.exists())
            {
                // The workspace directory is created only when the safety file is missing, before
                // that file is created inside it.
                FileUtils2.makeDirectories(workspacePath.toFile());
                FileUtils2.createFile(safetyLockFile);
            }

            if (!runningLockFile.exists())
            {
                FileUtils2.createFile(runningLockFile);
            }

            final FileLock safetyLock = FileLock.forFile(safetyLockFile);
            final FileLock runningLock = FileLock.forFile(runningLockFile);

            final Runnable fileCleanupMaybe = () -> {
                final FileLock tmpRunning = runningLock;
                final FileLock tmpSafetyLock = safetyLock;

                if (safetyLock.isHeld())
                {
                    tmpSafetyLock.release();
                }

                if (tmpRunning.isHeld())
                {
                    tmpRunning.release();
                }
            };

            // The cleanup is registered before any locking, so locks later taken by the waiting
            // thread are covered too. isHeld stops the cleanup from releasing a lock that is not
            // held.
            taskRunner.register(fileCleanupMaybe, "One Instance Checker");

            // Acquire both locks
            if (safetyLock.tryLock() && runningLock.tryLock())
            {

                // Both locks acquired
                onlyInstance = true;

                // Release safety lock
                safetyLock.release();

            }
            else
            {

                // Locks not acquired, we need to wait for first instance to release main lock

                // Attempt to wait for file lock release in separate thread
                final Runnable unlockFile = () -> {
                    // Blocking
                    safetyLock.lock();
                    // This blocks until the other instance gives up the running lock.
                    runningLock.lock();

                    // Once the running lock is held, the safety lock is freed, so this process
                    // ends up holding only the running lock, as the first instance does.
                    safetyLock.release();
                };

                // The constructor does not wait for this thread, so isOnlyOneInstance reports
                // false for this instance even after it later gains the locks.
                new Thread(unlockFile, "OneInstanceChecker").start();
            }
        }
        catch (final IOException ex)
        {
            // onlyInstance stays false here, so a failure to create the lock files counts as
            // another instance running.
            logger.error("isOnlyOneInstance error, file didn't exist and unable to create " + ex, ex);
        }

        return onlyInstance;
    }

}
