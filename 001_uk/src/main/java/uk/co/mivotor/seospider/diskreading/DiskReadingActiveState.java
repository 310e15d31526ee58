/*
 * Drives the reading of an extracted crawl file into the spider's results. Entering it starts a
 * loader built from the session's database path and the archive's file, and the loader's callbacks
 * become dialog updates and load-state changes. Success hands the continuation request to the
 * dialogs and then starts the spider, while failure or cancellation resets the spider and informs
 * the dialogs. A cancel while a loader exists hands off to the active-cancelling sub-state.
 */
package uk.co.mivotor.seospider.diskreading;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.SpiderContext;
import seo.spider.spider.CrawlRequest;
import seo.spider.spider.ReadFromDiskData;
import seo.spider.spider.ReadFailure;
import seo.spider.spider.SpiderLoadCrawlState;

import uk.co.mivotor.seospider.dbupgrade.CrawlFileLoader;
import uk.co.mivotor.seospider.dbupgrade.ProjectReader;
import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.utils.utils.Progress;

public class DiskReadingActiveState extends DiskReadingState {

  private static final Logger logger = LogManager.getLogger(DiskReadingActiveState.class);

  /**
   * Set only in enter. If the loader factory returns null it stays null, and cancel then finishes
   * at once without a cancelling sub-state.
   */
  private ProjectReader loader;

  private final ReadFromDiskData archive;

  public DiskReadingActiveState(SpiderLoadCrawlState loadState, SpiderContext context,
      ReadFromDiskData archive) {
    super(loadState, context, "DiskReadingActiveState");
    this.archive = archive;
  }

  @Override
  public final void enter() {
    this.loader = CrawlFileLoader.load(context.getSessionInfo().getDatabasePath(), loadState,
        this.context.getCrawlResults(), this.archive.getFile());

    if (loader != null) {
      loader.start();
    }
  }

  @Override
  public final void cancel(CancelReason reason) {
    if (loader != null) {
      loadState.setSubState(new DiskReadingActiveCancellingState(loadState, context, loader, reason));
    } else {
      context.getDialogs().onLoadCrawlCancelComplete();
      loadState.resetSpider();
    }
  }


  @Override
  public final void continueReadingFromDisk() {
    context.getApi().pause();
    loader.resume();
  }

  @Override
  public final void readFailed(ReadFailure pTyped) {
    logger.warn(() -> "Crawl loading failed " + pTyped);

    loadState.resetSpider();
    context.getDialogs().onLoadCrawlFailure(pTyped);
  }

  @Override
  public final void readCancelled() {
    logger.warn(() -> "Crawl loading cancelled");

    loadState.resetSpider();
    context.getDialogs().onLoadCrawlCancelComplete();
  }

  @Override
  public final void readSuccess(CrawlRequest spiderContinuationRequest) {
    // The dialogs are notified before the spider is started with the same continuation request.
    context.getDialogs().onLoadCrawlSuccess(spiderContinuationRequest);
    loadState.startSpider(spiderContinuationRequest);
  }

  @Override
  public void readProgressUpdate(Progress pMsg) {
    context.getDialogs().onLoadCrawlProgressUpdate(pMsg);
  }

  @Override
  public final void preambleLoaded(CrawlFilePreamble preamble) {
    context.getDialogs().onLoadCrawlPreambleSuccess(preamble);
  }

}
