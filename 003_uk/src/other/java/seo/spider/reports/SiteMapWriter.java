/*
 * Runs a sitemap export as a cancellable background task. run registers itself and a task update
 * on the settings, then delegates writing to seo.spider.sitemap.SiteMapWriter with
 * checkInterrupted as the cancellation probe. It records the outcome: either kind of cancellation
 * sets USER_CANCELLED and closes the database sessions, and any other exception becomes an
 * ExportError. cancel interrupts the thread captured by run, and the probe turns that interrupt
 * into an InterruptedException.
 */
package seo.spider.reports;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.SpiderTaskUpdate;
import seo.spider.time.StopWatch;
import seo.spider.time.StopWatchResult;
import uk.co.mivotor.db.utils.OperationInterruptedException;
import uk.co.mivotor.seospider.exports.ExportError;
import uk.co.mivotor.seospider.upgrade.CancellationReason;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.product.ProductInfo;
import uk.co.mivotor.utils.utils.Cancellable;

public class SiteMapWriter implements Runnable, Cancellable {

  private static final Logger LOG = LogManager.getLogger(SiteMapWriter.class);

  private final SiteMapExportTask source;
  private final String description;
  /**
   * Set at the start of run, so cancel interrupts the thread doing the write.
   */
  private Thread worker;
  private final VoidCallback cancelAction;

  public SiteMapWriter(final SiteMapExportTask source) {
    this.source = source;
    this.description = "Writing SiteMap to " + this.source.getOutputFile().getName();
    // Run after either kind of cancellation to close the sessions of the results database.
    this.cancelAction = () -> source.getResultsFor().getDatabase().closeSessions();
  }

  @Override
  public void run() {
    worker = Thread.currentThread();
    try {
      source.getConfig().setCancellable(this);
      SpiderTaskUpdate task = new SpiderTaskUpdate(description);
      source.getConfig().setTaskUpdate(task);
      StopWatch watch = new StopWatch();
      watch.start();
      new seo.spider.sitemap.SiteMapWriter().write(this.source.getStore(),
          this.source.getSiteMapConfig(),
          this.source.getOutputFile(),
          this.source.getConfig(),
          this::checkInterrupted, ProductInfo.getInstance().getVersion());
      StopWatchResult duration = watch.stop();
      // The status message is cleared only when writing completes without an exception.
      source.getConfig().setStatusMessage("");
      LOG.info(() -> "Completed writing sitemap in " + duration);
    } catch (InterruptedException e) {
      LOG.info(() -> "SiteMapReport has been cancelled");
      source.getConfig().setCancellationReason(CancellationReason.USER_CANCELLED);
      cancelAction.call();
      // Thread.interrupted in checkInterrupted cleared the flag, so it is set again for code
      // further up this thread.
      Thread.currentThread().interrupt();
    } catch (OperationInterruptedException e) {
      LOG.info(() -> "SiteMapReport has been cancelled by the user");
      source.getConfig().setCancellationReason(CancellationReason.USER_CANCELLED);
      cancelAction.call();
    } catch (Exception e) {
      LOG.warn(() -> "Failed to write report " + e.toString(), e);
      source.getConfig().setError(new ExportError(e.toString()));
    }
  }

  @Override
  public void cancel() {
    LOG.info("User requested cancel of SiteMapReport");
    worker.interrupt();
  }

  private void checkInterrupted() {
    try {
      // Thread.interrupted reads and clears the flag, so each interrupt raises one exception.
      if (Thread.interrupted()) {
        throw new InterruptedException("Cancelled");
      }
    } catch (Throwable th) {
      // sneakyThrow rethrows the checked InterruptedException from a method that declares none;
      // its return value is never produced.
      throw sneakyThrow(th);
    }
  }

  // rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    // The cast is unchecked and erased, so the original throwable is thrown unchanged.
    throw (T) t;
  }
}
