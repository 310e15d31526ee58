/*
 * Stops an in-progress save: on entry it asks the writer handed over by the active state to
 * cancel, then waits for that writer's outcome. Success, cancellation and error all end the same
 * way, with completeCancel deleting the file and posting a cancel-complete or failure event
 * depending on the stored reason.
 */
package uk.co.mivotor.seospider.save.state;

import java.io.File;

import seo.spider.spider.SavingCrawlState;
import seo.spider.spider.SpiderContext;
import seo.spider.spider.SpiderServices;

import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.seospider.crawlfile.ResultsWriter;

public final class DiskWritingCancellingState extends SaveState {
  private final ResultsWriter crawl;
  private final CancelReason cancelMessage;

  public DiskWritingCancellingState(SavingCrawlState ioThread, SpiderContext controller, SpiderServices uiHost, File file, ResultsWriter crawl, CancelReason cancelMessage) {
    super(ioThread, controller, uiHost, file, "DiskWritingActiveCancellingState");
    this.crawl = crawl;
    this.cancelMessage = cancelMessage;
  }

  @Override
  public final void stateEntry() {
    crawl.cancel();
  }

  /**
   * Already cancelling; further cancel requests are ignored.
   */
  @Override
  public final void cancel(CancelReason reason) {
    //do nothing
  }

  /**
   * A write that finished before the cancel took effect is still treated as cancelled, so the
   * saved file is removed.
   */
  @Override
  public final void onSuccess() {
    completeCancel(cancelMessage);
  }

  @Override
  public final void onCancel() {
    completeCancel(cancelMessage);
  }

  @Override
  public final void onError(Exception e) {
    completeCancel(cancelMessage);
  }
}
