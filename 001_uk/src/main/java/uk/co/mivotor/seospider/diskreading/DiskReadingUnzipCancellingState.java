/*
 * Stops an archive extraction after a cancel request. Entering it tells the unzipper to cancel,
 * then it waits for whichever unzip outcome arrives (file loaded, started or cancelled). It ends
 * the load through the shared cancelled routine with the reason it was created with. Further
 * cancel requests are only logged, and status updates are ignored.
 */
package uk.co.mivotor.seospider.diskreading;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.SpiderContext;
import seo.spider.spider.SpiderLoadCrawlState;

import uk.co.mivotor.seospider.dbupgrade.Unzipper;
import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.utils.utils.Progress;

public class DiskReadingUnzipCancellingState extends DiskReadingState {

  private static final Logger logger = LogManager.getLogger(DiskReadingUnzipCancellingState.class);

  private Unzipper unzipper;

  /**
   * This is the first cancel reason; the warning in cancel logs it next to any later reason, which
   * is otherwise discarded.
   */
  private final CancelReason reason;

  public DiskReadingUnzipCancellingState(SpiderLoadCrawlState loadState, SpiderContext context,
      Unzipper unzipper, CancelReason reason) {
    super(loadState, context, "DiskReadingUnzipCancellingState");
    this.unzipper = unzipper;
    this.reason = reason;
  }

  @Override
  public final void enter() {
    unzipper.cancel();
  }

  @Override
  public final void cancel(CancelReason reason) {
    logger.warn(
        "cancel() in DiskReadingUnzipCancellingState for reason '{}' - but already cancelling (mReason = {})",
        reason, this.reason);
  }

  @Override
  public void onStatus(Progress pMsg) {}

  @Override
  public final void onFileLoaded(File pFile) {
    logger.info("unzipSuccess() in DiskReadingUnzipCancellingState");
    // Even a finished extraction is discarded here.
    cancelled(this.reason);
  }

  @Override
  public final void onStarted() {
    logger.info("unzipFailure() in DiskReadingUnzipCancellingState");
    cancelled(this.reason);
  }

  @Override
  public final void onCancelled() {
    logger.info("unzipCancelled() in DiskReadingUnzipCancellingState");
    cancelled(this.reason);

  }
}
