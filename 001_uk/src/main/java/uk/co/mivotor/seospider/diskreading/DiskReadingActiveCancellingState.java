/*
 * Waits out a crawl-file load after a cancel request. Entering it passes the stored reason to the
 * reader's cancel. The first reader callback to arrive after that (cancelled, failed, success,
 * preamble or a continue request) ends the load through the shared cancelled routine. Progress
 * updates are still shown while the reader winds down.
 */
package uk.co.mivotor.seospider.diskreading;

import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.SpiderContext;
import seo.spider.spider.CrawlRequest;
import seo.spider.spider.ReadFailure;
import seo.spider.spider.SpiderLoadCrawlState;

import uk.co.mivotor.seospider.dbupgrade.ProjectReader;
import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Disk load is cancelling, wait for confirmation of success or failure before moving to cancelled
 * state.
 */
public final class DiskReadingActiveCancellingState extends DiskReadingState {

  private final ProjectReader cancelTarget;

  /**
   * This is the reason captured when cancelling began, since later cancel calls are ignored; in
   * cancelled it alone decides whether the dialogs report a user cancel or a failure.
   */
  private final CancelReason reason;

  public DiskReadingActiveCancellingState(SpiderLoadCrawlState loadState, SpiderContext context,
      ProjectReader cancelTarget, CancelReason reason) {
    super(loadState, context, "DiskReadingActiveCancellingState");
    this.cancelTarget = cancelTarget;
    this.reason = reason;
  }

  @Override
  public final void enter() {
    cancelTarget.cancel(this.reason);
  }

  @Override
  public final void cancel(CancelReason reason) {
    // Can't cancel again - just need to wait for success or failure
  }


  @Override
  public final void continueReadingFromDisk() {
    cancelled(reason);
  }

  @Override
  public final void readCancelled() {
    cancelled(reason);
  }

  @Override
  public final void readFailed(ReadFailure pTyped) {
    cancelled(reason);
  }

  @Override
  public final void readSuccess(CrawlRequest spiderContinuationRequest) {
    cancelled(reason);
  }

  @Override
  public final void readProgressUpdate(Progress pMsg) {
    context.getDialogs().onLoadCrawlProgressUpdate(pMsg);
  }

  @Override
  public final void preambleLoaded(CrawlFilePreamble preamble) {
    cancelled(reason);
  }

}
