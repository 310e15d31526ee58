package uk.co.mivotor.utils.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.shutdown.ShutdownHooks;

/**
 * Checks that only one instance of the app is running at any time.
 */
public class OneInstanceGuard
{
	private static final Logger logger = LogManager.getLogger(OneInstanceGuard.class);
	private static final String RUNNING_LOCK_NAME = "running.lck";
	private static final String SAFETY_LOCK_NAME = "safety.lck";
	private final Path workspacePath;
	private final ShutdownHooks executor;
	/**
	 * Set once in the constructor; a later background acquire does not change it.
	 */
	private boolean onlyInstance;

	public OneInstanceGuard(Path workspacePath, ShutdownHooks executor)
	{
		this.workspacePath = Objects.requireNonNull(workspacePath, "workspacePath must not be null");
		this.executor = executor;

		//Check for other instances:
		onlyInstance = checkOnlyOneInstance();
	}

	/**
	 * @return True if only one instance, or DebugMode is enabled.
	 */
	public final boolean isOnlyOneInstance()
	{
		return onlyInstance;
	}


	/**
	 * Checks whether or not another instance of the app is running. The check is skipped in debug mode.
	 *
	 * @return true if no other running instance is detected, and false otherwise.
	 */
	private boolean checkOnlyOneInstance()
	{
		boolean otherSfInstancesNotDetected;
		//Debug mode skips the check:
		if(GuiTests.areRunning())
		{
			otherSfInstancesNotDetected = true;
		}
		else
		{
			// Stays false when the lock files cannot be created or opened, so an I/O error reads
			// as "another instance running".
			otherSfInstancesNotDetected = false;
			File safetyLockFile = workspacePath.resolve(SAFETY_LOCK_NAME).toFile();
			File runningLockFile = workspacePath.resolve(RUNNING_LOCK_NAME).toFile();
			try
			{
				if(!safetyLockFile.exists())
				{
					FileUtils2.ensureDirectory(workspacePath.toFile());
					FileUtils2.createNewFile(safetyLockFile);
				}
				if(!runningLockFile.exists())
				{
					FileUtils2.createNewFile(runningLockFile);
				}

				LockFile safetyLock = LockFile.openExisting(safetyLockFile);
				LockFile runningLock = LockFile.openExisting(runningLockFile);

				/*
				 The safety lock is held while the running lock is tried. If both are acquired, this is the only
				 instance: the safety lock is released and the running lock is kept. Otherwise a worker thread waits
				 for both locks, then releases the safety lock.
				 */

				//Release the locks on shutdown:
				Runnable r = () ->
				{
					LockFile mainRunningLock = runningLock;
					if(safetyLock.isLocked())
					{
						safetyLock.release();
					}
					if(mainRunningLock.isLocked())
					{
						mainRunningLock.release();
					}
				};

				// Registered before any lock is tried, so shutdown releases whatever ends up held,
				// including locks taken later by the worker.
				executor.register(r, "One Instance Checker");

				// Short-circuit: the running lock is tried only if the safety lock was taken. If
				// the running lock fails, the safety lock stays held until the worker releases it.
				if(safetyLock.tryLock() && runningLock.tryLock())
				{
					//Only instance running.
					otherSfInstancesNotDetected = true;
					safetyLock.release();
				}
				else
				{
					//Schedule acquiring the locks in a worker:
					Thread thread = new Thread(() ->
					{
						safetyLock.lock();
						runningLock.lock();
						safetyLock.release();
					}, "OneInstanceChecker");
					thread.start();
				}
			}
			catch(IOException e)
			{
				logger.error("isOnlyOneInstance error, file didn't exist and unable to create " + e, e);
			}
		}
		return otherSfInstancesNotDetected;
	}
}
