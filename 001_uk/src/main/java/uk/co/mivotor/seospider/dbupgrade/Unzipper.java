/*
 * Unpacks a project zip on one background thread and reports progress, success, cancellation or
 * failure through a listener. start submits the work and returns its Future, and cancel may race
 * it. A one-permit semaphore settles the race: if the worker takes the permit, the unzip runs; if
 * cancel takes it first, the worker returns null without unzipping. The unzip writes into a
 * temporary directory, then moves it to an instance path under the project data location and locks
 * it, removing both if it fails.
 */
package uk.co.mivotor.seospider.dbupgrade;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;

import org.apache.commons.lang3.concurrent.ConcurrentUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.SpiderLoadCrawlState;
import seo.spider.util.ProjectDataLocator;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.project.ProjectKeyStaticData;
import uk.co.mivotor.seospider.project.ZipArchiver;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.utils.Cancellable;

/**
 * Provides asynchronous unzip of selected project zip file in background thread.
 */
public class Unzipper implements Cancellable {
  private static final Logger LOG = LogManager.getLogger(Unzipper.class);

  /**
   * Runs between extraction and the move, and is shared by every instance because it is static.
   */
  private static Runnable testRunnable =
      () -> {
        // NOOP
      };
  // Input
  private final Path sourcePath;
  private final File destFile;
  private final ProjectReadListener listener;

  private final ExecutorService executor =
      Executors.newSingleThreadExecutor(new NamedThreadFactory("DbProjectFileUncompressor"));
  private final Semaphore running = new Semaphore(1);

  /**
   * Starts as an already completed null future, so a cancel before start finds it done and only
   * reports cancellation.
   */
  private Future<File> future = ConcurrentUtils.constantFuture(null);

  public Unzipper(Path zipSourcePath, File destRoot, SpiderLoadCrawlState listener) {
    sourcePath = zipSourcePath;
    destFile = destRoot;
    this.listener = listener;
  }

  public final Future<File> start() {
    LOG.debug("Submitting file unzip");
    // Each call replaces the stored future, but a second call's task finds the permit gone and
    // returns null.
    future = executor.submit(this::unzipOnce);
    return future;
  }

  @Override
  public void cancel() {
    LOG.debug("Cancelling file unzip. mFuture.isDone()? " + future.isDone());
    if (future.isDone()) {
      listener.onCancelled();
      return;
    }

    // Taking the permit here means the worker has not begun unzipping and never will, so
    // cancellation is reported at once.
    if (running.tryAcquire()) {
      LOG.debug("mTaskRunning.get()? " + false);
      listener.onCancelled();
      return;
    }
    // interrupt the running unzip.
    future.cancel(true);
  }

  private File unzipOnce() {
    // The permit is taken only once; a cancel that takes it first prevents the unzip.
    File unzippedDir = null;
    if (running.tryAcquire()) {
      unzippedDir = unzip();
    }
    return unzippedDir;
  }

  private File unzip() {
    LOG.debug("Starting unzip");

    // The same tag is appended to both the temporary and the instance paths.
    String newInstanceTag = ProjectLocks.randomId();

    String tmpOutDir = FileUtils2.buildPath(sourcePath.toString(), newInstanceTag);
    String instancePath =
        FileUtils2.buildPath(
            ProjectDataLocator.getProjectDataPath(sourcePath), newInstanceTag);
    File unzippedDir = null;
    try {
      ZipArchiver zipper = ZipArchiver.create(listener::onStatus);
      zipper.unzipTo(destFile, new File(tmpOutDir), Messages.translate("zipper.crawl_file.unzip.progress_msg"));
      LOG.debug("Running mTestRunnable");
      testRunnable.run();
      LOG.debug("mTestRunnable done.");
      ProjectKeyStaticData.setDiffDirs(tmpOutDir, newInstanceTag);
      // move the extracted data into the instance directory.
      FileUtils2.moveFile(new File(tmpOutDir), new File(instancePath));
      ProjectLocks.acquireLock(instancePath);
      unzippedDir = new File(instancePath);
      listener.onFileLoaded(unzippedDir);
    } catch (Exception e) {
      // Interruption is treated as cancellation and the thread's interrupt flag is restored, while
      // other exceptions are logged as warnings.
      if (e instanceof InterruptedException) {
      LOG.debug(e, e);
      // NOTE: cancel will also be here
      listener.onCancelled();
      Thread.currentThread().interrupt();
      } else {
      LOG.warn(e, e);
      listener.onStarted();
      }
    } finally {
      LOG.debug("Unzip finally. unzippedDir == null ? " + (unzippedDir == null));
      // unzippedDir is set only after the move and the lock succeed, so any earlier failure or
      // cancellation deletes the lock and the temporary directory.
      if (unzippedDir == null) {
        ProjectLocks.deleteLock(instancePath);
        FileUtils2.forceDelete(tmpOutDir);
      }
    }

    return unzippedDir;
  }
}
