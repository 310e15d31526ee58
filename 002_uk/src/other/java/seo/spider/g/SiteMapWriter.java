/*
 * Runs a sitemap write on whichever thread calls run and records that thread so cancel can
 * interrupt it. It registers itself and a progress message with an object taken from the job,
 * times the write, and passes checkCancelled to the writer as a callback that turns an interrupt
 * into an InterruptedException. Interruption and the other cancellation exception both report the
 * same status and run the job's cancel action. Any other exception is reported with its text.
 */
package seo.spider.g;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.id1524435892;
import seo.spider.time.StopWatch;
import uk.co.mivotor.db.utils.id1088717679;
import uk.co.mivotor.utils.q.id142006137;
import uk.co.mivotor.utils.utils.id762949364;

/** Writes a SiteMap as a cancellable job */
public class SiteMapWriter implements Runnable, id762949364 {
  private static final Logger LOG = LogManager.getLogger(SiteMapWriter.class);

  private final String description;
  private final id693164214 job;
  private final id142006137 onCancel;
  private Thread runner;

  public SiteMapWriter(final id693164214 theJob) {

    job = theJob;
    description = "Writing SiteMap to " + job.id1986286646().getName();
    // Written as a lambda, so the cancel action is looked up from the job only when a cancellation
    // is handled.
    onCancel = () -> theJob.id().id945878610().id185793919();
  }

  @Override
  public void run() {

    // runner stays null until this line runs, so cancel must only be called after run has started.
    runner = Thread.currentThread();

    try {
      job.id185793919().id1986286646(this);

      final var listener = new id1524435892(description);
      job.id185793919().id1986286646(listener);

      final var watch = new StopWatch();
      watch.id1986286646();

      final var siteMapWriter = new seo.spider.sitemap.id142006137();

      siteMapWriter.id1986286646(
          job.id406866189(),
          job.id499292051(),
          job.id1986286646(),
          job.id185793919(),
          this::checkCancelled,
          uk.co.mivotor.utils.S.id1986286646.id1986286646().id247932021());

      final var stopWatchResult = watch.id185793919();
      job.id185793919().id1986286646("");

      LOG.info(() -> "Completed writing sitemap in " + stopWatchResult);

    } catch (final InterruptedException e) {
      LOG.info(() -> "SiteMapReport has been cancelled");
      job.id185793919().id1986286646(uk.co.mivotor.seospider.l.id406866189.id1986286646_2);
      onCancel.call();
      // checkCancelled cleared the interrupt flag through Thread.interrupted, so the flag is set
      // again for code further up this thread.
      Thread.currentThread().interrupt();

    } catch (final id1088717679 e) {
      LOG.info(() -> "SiteMapReport has been cancelled by the user");
      job.id185793919().id1986286646(uk.co.mivotor.seospider.l.id406866189.id1986286646_2);
      onCancel.call();

    } catch (final Exception e) {
      LOG.warn(() -> "Failed to write report " + e.toString(), e);
      job.id185793919().id1986286646(new id852156982(e.toString()));
    }
  }

  @Override
  public void cancel() {
    LOG.info("User requested cancel of SiteMapReport");
    runner.interrupt();
  }

  @SneakyThrows
  private void checkCancelled() {
    // Thread.interrupted both tests and clears the flag, so each interrupt becomes exactly one
    // exception.
    if (Thread.interrupted()) {
      throw new InterruptedException("Cancelled");
    }
  }
}
