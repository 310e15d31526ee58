/*
 * Terminal sub-state of a crawl load, entered from the shared cancelled routine once the spider
 * has been reset and the dialogs told. Reader and unzip events that still arrive are only logged
 * at info level, instead of the base class's unexpected-message warning. Unzip status updates are
 * dropped silently, so these late callbacks cause no further state change.
 */
package uk.co.mivotor.seospider.diskreading;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.SpiderContext;
import seo.spider.spider.CrawlRequest;
import seo.spider.spider.ReadFailure;
import seo.spider.spider.SpiderLoadCrawlState;

import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.utils.utils.Progress;

public class DiskReadingCancelledState extends DiskReadingState {

  private static final Logger logger = LogManager.getLogger(DiskReadingCancelledState.class);

  public DiskReadingCancelledState(SpiderLoadCrawlState loadState, SpiderContext context) {
    super(loadState, context, "DiskReadingCancelledState");
  }

  /**
   * Reader progress updates are not overridden here, so they still reach the base class and log an
   * unexpected-message warning.
   */
  @Override
  public final void cancel(CancelReason reason) {
    logger.info("cancel() in DiskReadingCancelledState");
  }

  @Override
  public final void continueReadingFromDisk() {
    logger.info("continueReadingFromDisk() in DiskReadingCancelledState");
  }

  @Override
  public final void preambleLoaded(CrawlFilePreamble preamble) {
    logger.info("preambleReadSuccess() in DiskReadingCancelledState");
  }

  @Override
  public final void readCancelled() {
    logger.info("readCancelled() in DiskReadingCancelledState");
  }

  @Override
  public final void readFailed(ReadFailure pTyped) {
    logger.info("readFailed() in DiskReadingCancelledState");
  }

  @Override
  public final void readSuccess(CrawlRequest pCr) {
    logger.info("readSuccess() in DiskReadingCancelledState");
  }

  /**
   * Unlike every other event here, status updates are not even logged.
   */
  @Override
  public void onStatus(Progress pMsg) {}

  @Override
  public final void onFileLoaded(File pFile) {
    logger.info("unzipSuccess() in DiskReadingCancelledState");
  }

  @Override
  public final void onStarted() {
    logger.info("unzipFailure() in DiskReadingCancelledState");
  }

  @Override
  public final void onCancelled() {
    logger.info("unzipCancelled() in DiskReadingCancelledState");
  }


}
