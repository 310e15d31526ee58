package uk.co.mivotor.utils.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.O.ShutdownHookRegistry;
import uk.co.mivotor.utils.y.FileHelper;

/**
 * Determines whether this is the only running instance, using a safety lock and a running lock in the workspace.
 */
public class OneInstanceChecker {

    private static final Logger logger = LogManager.getLogger(OneInstanceChecker.class);
    private static final String RUNNING_LOCK = "running.lck";
    private static final String SAFETY_LOCK = "safety.lck";

    private final Path workspacePath;
    private final ShutdownHookRegistry runner; // to run the cleanup
    private boolean oneInstance;

    public OneInstanceChecker(final Path workspacePath, ShutdownHookRegistry runner) {
        this.workspacePath = Objects.requireNonNull(workspacePath, "workspacePath must not be null");
        this.runner = runner;
        // The check runs once at construction and the result is cached.
        oneInstance = checkOneInstance();
    }

    /** @return True if this is only one instance. */
    public final boolean isOnlyOneInstance() {
        return oneInstance;
    }

    /*** @return True if this is only one instance. */
    private boolean checkOneInstance() {
        if (TestContext.isUnitTest()) {
            // Bypass these sorts of checks within the unit test context...
            return true;
        }

        boolean acquired = false;
        final File safetyLock = workspacePath.resolve(SAFETY_LOCK).toFile();
        final File runningLock = workspacePath.resolve(RUNNING_LOCK).toFile();
        try {
            if (!safetyLock.exists()) {
                // The workspace directory is only created when the safety lock is missing.
                FileHelper.createDirectories(workspacePath.toFile());
                FileHelper.createFile(safetyLock);
            }
            if (!runningLock.exists()) {
                FileHelper.createFile(runningLock);
            }
            final ProcessFileLock safetyHandle = ProcessFileLock.of(safetyLock);
            final ProcessFileLock runningHandle = ProcessFileLock.of(runningLock);

            final Runnable runnable =
                    () -> {
                        if (safetyHandle.isLocked()) {
                            safetyHandle.release();
                        }
                        if (runningHandle.isLocked()) {
                            runningHandle.release();
                        }
                    };

            // Registered before acquiring, so whichever locks are held get released at shutdown.
            runner.register(runnable, "One Instance Checker");

            // The safety lock is taken first and released once the running lock is held, so two
            // starting instances cannot both take the running lock.
            if (safetyHandle.tryAcquire() && runningHandle.tryAcquire()) {
                acquired = true;
                safetyHandle.release(); // the running lock stays held for the lifetime of this instance
            } else {
                // another instance holds the locks; wait for them in the background
                final Thread t2 = new Thread(() -> {
                    safetyHandle.acquire();
                    runningHandle.acquire();
                    safetyHandle.release();
                }, "OneInstanceChecker");
                
                
                t2.start();
            }
        } catch (IOException e) {
            logger.error("isOnlyOneInstance error, file didn't exist and unable to create " + e, e);
        }

        return acquired;
    }

}
