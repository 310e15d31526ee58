package uk.co.mivotor.utils.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OneInstanceChecker
{

    private static final Logger LOG = LogManager.getLogger(OneInstanceChecker.class);

    private final Path workspacePath;
    private final uk.co.mivotor.utils.O.ShutdownHookRegistry taskRunner;
    private boolean onlyInstance;

    public OneInstanceChecker(Path workspacePath, uk.co.mivotor.utils.O.ShutdownHookRegistry taskRunner)
    {
        this.workspacePath = Objects.requireNonNull(workspacePath, "workspacePath must not be null");
        this.taskRunner = taskRunner;
        // The check runs once, in the constructor; isOnlyInstance never re-checks.
        onlyInstance = checkOnlyInstance();
    }

    public final boolean isOnlyInstance()
    {
        return onlyInstance;
    }

    private boolean checkOnlyInstance()
    {
        if (GuiTests.areRunning())
        {
            // In test mode no lock files are touched.
            return true; // prevents the check in test mode
        }

        boolean onlyOneInstance = false;
        File safetyFile = workspacePath.resolve("safety.lck").toFile();
        File runningFile = workspacePath.resolve("running.lck").toFile();

        try
        {
            // If any of the files don't exist, create them
            if (!safetyFile.exists())
            {
                uk.co.mivotor.utils.z.FileHelper.mkdirs(workspacePath.toFile());
                uk.co.mivotor.utils.z.FileHelper.createFile(safetyFile);
            }

            if (!runningFile.exists())
            {
                uk.co.mivotor.utils.z.FileHelper.createFile(runningFile);
            }

            final LockFile safety = LockFile.of(safetyFile);
            final LockFile running = LockFile.of(runningFile);

            final Runnable shutdownHook = () -> release(safety, running);
            // The release hook is registered before the lock outcome is known, so both branches
            // give up whatever they hold at shutdown.
            taskRunner.addHook(shutdownHook, "One Instance Checker");

            if (safety.tryLock() && running.tryLock())
            {
                // If locks were acquired, it's the only instance running
                onlyOneInstance = true;
                // The running lock is kept for the life of the process. Only the safety lock is
                // let go here.
                safety.release(); // There is a hook in shutdown task. Close safety file now.
            }
            else
            {
                // Wait in the background until the other instance releases its locks
                Thread instanceChecker = new Thread(() -> {
                    safety.lock();
                    running.lock(); // Blocks until lock is freed.
                    safety.release();
                }, "OneInstanceChecker");

                instanceChecker.start();
            }

        }
        catch (IOException e)
        {
            // If "if file exists" check was true simultaneously on
            // two instances, then file creation failed for one of them.
            LOG.error("isOnlyOneInstance error, file didn't exist and unable to create " + e, e);
        }
        return onlyOneInstance;
    }

    private static void release(LockFile safety, LockFile running)
    {
        // Each file is released only when the check reports it held, so release stays valid on
        // either branch.
        if (safety.isLocked())
        {
            safety.release();
        }
        if (running.isLocked())
        {
            running.release();
        }
    }
}
