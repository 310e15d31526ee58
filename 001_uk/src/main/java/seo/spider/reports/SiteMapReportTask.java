/*
 * Runs a sitemap write on whatever thread calls run. It reports itself, a status line and the
 * final outcome to the job's progress listener. Cancelling means interrupting that thread. The
 * writer is given a check that throws once the interrupt flag is set, and that
 * InterruptedException is reported as a user cancel. cancel relies on run having already recorded
 * the worker thread.
 */
package seo.spider.reports;

import lombok.SneakyThrows;
import lombok.extern.log4j.Log4j2;

import seo.spider.sitemap.SiteMapWriter;
import seo.spider.spider.TaskUpdate;
import seo.spider.time.StopWatch;
import seo.spider.time.StopWatchResult;

import uk.co.mivotor.db.utils.DatabaseRuntimeException;
import uk.co.mivotor.seospider.exports.FailureMessage;
import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.utils.T.ProjectProperties;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.Cancellable;

@Log4j2
public class SiteMapReportTask implements Runnable, Cancellable {
  private final SiteMapReport job;
  private final String description;
  private final Action onCancel;
  private Thread worker;

  public SiteMapReportTask (final SiteMapReport task) {
    job = task;
    description = "Writing SiteMap to " + job.getOutputFile().getName();
    // Called on both cancel paths to re-initialise the report data's storage.
    onCancel = () -> task.getReportData().getStorage().init();
  }

  @SneakyThrows
  private static void checkCancelled () {
    // Thread.interrupted clears the flag as it reads it; the catch in run sets it again.
    if (Thread.interrupted()) {
      throw new InterruptedException("Cancelled");
    }
  }

  @Override
  public void run () {
    worker = Thread.currentThread();

    try {
      // The listener receives this task itself, as a Cancellable, before any work begins.
      job.getProgressListener().visit(this);

      job.getProgressListener().visit(new TaskUpdate(description));
      final StopWatch t = new StopWatch();
      t.start();

      final SiteMapWriter w = new SiteMapWriter();
      w.writeSiteMap(
              job.getResults(),
              job.getSiteMapConfig(),
              job.getOutputFile(),
              job.getProgressListener(),
              SiteMapReportTask::checkCancelled,
              ProjectProperties.getInstance().getVersion());

      final StopWatchResult result = t.stop();

      job.getProgressListener().visit("");
      log.info(() -> "Completed writing sitemap in " + result);
    } catch (final InterruptedException e) {
      log.info(() -> "SiteMapReport has been cancelled");
      job.getProgressListener().visit(CancelReason.USER_CANCELLED);
      onCancel.call();
      // Restores the interrupt flag that checkCancelled cleared, so code further up still sees the
      // interrupt.
      Thread.currentThread().interrupt();
    } catch (final DatabaseRuntimeException e2) {
      // A database exception is also reported as a user cancel and runs onCancel, but the
      // interrupt flag is not restored here.
      log.info(() -> "SiteMapReport has been cancelled by the user");
      job.getProgressListener().visit(CancelReason.USER_CANCELLED);
      onCancel.call();
    } catch (final Exception e3) {
      // Any other failure is logged and passed on as a failure message; onCancel does not run for
      // it.
      log.warn(() -> "Failed to write report " + e3, e3);
      job.getProgressListener().visit(new FailureMessage(e3.toString()));
    }
  }

  @Override
  public void cancel () {
    log.info("User requested cancel of SiteMapReport");
    // Sets the interrupt flag on the worker, so the cancellation check throws the next time the
    // writer calls it.
    worker.interrupt();
  }
}
