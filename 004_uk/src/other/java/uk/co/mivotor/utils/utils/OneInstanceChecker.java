package uk.co.mivotor.utils.utils;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.shutdown.IShutdownHookManager;

/**
 *         Checks that only one instance of the application is running.
 */
public class OneInstanceChecker
{
  private static final Logger logger = LogManager.getLogger(OneInstanceChecker.class);
  private final String workspacePath;
  private final boolean waitForLock;
  private final IShutdownHookManager shutdownHookManager;
  private boolean onlyInstance;

  /**
   * Construct a new OneInstanceChecker.
   * 
   * @param workspacePath The path to the workspace directory. If it doesn't exist it will be
   *          created.
   * @param waitForLock If another instance is found running then wait for it to exit.
   * @param shutdownHookManager Used to add a hook for releasing the locks.
   */
  public OneInstanceChecker(
      final String workspacePath, final boolean waitForLock,
      final IShutdownHookManager shutdownHookManager)
  {
    this.workspacePath = Objects.requireNonNull(workspacePath, "workspacePath must not be null");
    this.waitForLock = waitForLock;
    this.shutdownHookManager = shutdownHookManager;

    // The check runs once here; later changes to other instances are not seen by isOnlyInstance.
    onlyInstance = checkOnlyInstance();
  }

  /**
   * @return true if no other instances are found.
   */
  public boolean isOnlyInstance()
  {
    return onlyInstance;
  }

  /**
   * Try to find another instance.
   * 
   * @return true if no other instance is found.
   */
  private boolean checkOnlyInstance()
  {
    // Under GUI tests every instance counts as the only one, so no lock files are touched.
    if (GuiTests.areRunning())
      return true;

    boolean isOnlyOneInstance = false;
    final File safetyFile = new File(workspacePath + File.separator + "safety.lck");
    final File runningFile = new File(workspacePath + File.separator + "running.lck");

    try
    {
      if (!safetyFile.exists())
      {
        SFFileUtils.createDirectories(workspacePath);
        SFFileUtils.createNewFile(safetyFile);
      }
      if (!runningFile.exists())
      {
        SFFileUtils.createNewFile(runningFile);
      }

      // Two lock files are used: the running lock is held for this process's lifetime, while the
      // safety lock is held only around taking it and then released.
      final IpcLock safetyLock = new IpcLock(safetyFile);
      final IpcLock runningLock = new IpcLock(runningFile);

      final Runnable r = () ->
      {
        final IpcLock l1 = runningLock;
        final IpcLock l2 = safetyLock;
        if (l2.isLocked())
        {
          l2.release();
        }
        if (l1.isLocked())
        {
          l1.release();
        }
      };
      // The hook is registered before either lock is tried, so it runs even when neither was
      // acquired; it checks isLocked before each release.
      shutdownHookManager.add(r, "One Instance Checker");

      // Lock safety and running files, gives us isOnlyOneInstance.
      if (safetyLock.tryAquire() && runningLock.tryAquire())
      {
        isOnlyOneInstance = true;
        safetyLock.release();
      }
      else if (waitForLock)
      {
        // Lock in background for when running is lost
        new Thread(() ->
        {
          safetyLock.aquire();
          runningLock.aquire();
          safetyLock.release();
        }, "OneInstanceChecker").start();
      }
    }
    catch (final IOException e)
    {
      // Any failure creating the directory or lock files leaves the result false.
      logger.error(
          "isOnlyOneInstance error, file didn't exist and unable to create " + e, e);
    }
    return isOnlyOneInstance;
  }
}
