/*
 * Base of the disk-reading sub-states a crawl load moves through, receiving both reader and unzip
 * events. Every event handler defaults to logging a warning that names the event and the current
 * state, so each subclass overrides only the events it expects. Subclasses move between states
 * through setState, which replaces the load state's sub-state. They end a cancelled load through
 * cancelled.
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

import uk.co.mivotor.seospider.dbupgrade.ProjectReadListener;
import uk.co.mivotor.seospider.dbupgrade.DiskUnzipEvents;
import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.utils.utils.Progress;

public abstract class DiskReadingState implements ProjectReadListener, DiskUnzipEvents {

  private static final Logger logger = LogManager.getLogger(DiskReadingState.class);

  /**
   * These fields are package-private so the sub-states can act on the load state and context
   * directly.
   */
  SpiderLoadCrawlState loadState;
  SpiderContext context;

  private final String stateName;

  protected DiskReadingState(SpiderLoadCrawlState loadState, SpiderContext context,
      String stateName) {
    this.loadState = loadState;
    this.context = context;
    this.stateName = stateName;
  }

  public final String getStateName() {
    return this.stateName;
  }

  /**
   * No-op by default; subclasses use it to start or cancel their worker, so constructing a state
   * does not by itself begin the work.
   */
  public void enter() {}


  public void cancel(CancelReason reason) {
    logger.warn(() -> unexpectedMessage("cancel " + reason));
  }

  public void continueReadingFromDisk() {
    logger.warn(() -> unexpectedMessage("continueReadingFromDisk"));
  }

  @Override
  public void onFileLoaded(File pFile) {
    logger.warn(() -> unexpectedMessage("unzipSuccess"));
  }

  @Override
  public void onStarted() {
    logger.warn(() -> unexpectedMessage("unzipFailure"));
  }

  @Override
  public void onCancelled() {
    logger.warn(() -> unexpectedMessage("unzipCancelled"));
  }

  @Override
  public void onStatus(Progress pMsg) {
    logger.warn(() -> unexpectedMessage("unzipProgress"));
  }


  @Override
  public void readSuccess(CrawlRequest pCr) {
    logger.warn(() -> unexpectedMessage("readSuccess"));
  }

  @Override
  public void readFailed(ReadFailure pTypicalSpiderFailure) {
    logger.warn(() -> unexpectedMessage("readFailed"));
  }

  @Override
  public void readCancelled() {
    logger.warn(() -> unexpectedMessage("readCancelled"));
  }

  @Override
  public void readProgressUpdate(Progress pMsg) {
    logger.warn(() -> unexpectedMessage("readProgressUpdate"));
  }

  @Override
  public void preambleLoaded(CrawlFilePreamble pReadPreamble) {
    logger.warn(() -> unexpectedMessage("preambleLoaded"));
  }


  /*
   * The base implementation of cancelled - resetting the spider, updating the dialogs and
   * setting the state to DiskReadingCancelledState
   */
  final void cancelled(CancelReason reason) {
    // For example, a reason whose isUserCancelled is true leads to the cancel-complete dialog,
    // while any other reason is wrapped as a ReadFailure carrying its message and shown as a load
    // failure. Either way the spider is reset first and the state ends in
    // DiskReadingCancelledState.
    logger.info("cancelled() called from {} with reason '{}'", stateName,
        reason.getMessage());

    loadState.resetSpider();
    if (reason.isUserCancelled()) {
      context.getDialogs().onLoadCrawlCancelComplete();
    } else {
      ReadFailure failure = new ReadFailure(reason.getMessage());

      context.getDialogs().onLoadCrawlFailure(failure);
    }

    setState(new DiskReadingCancelledState(loadState, context));
  }


  final void setState(DiskReadingState newState) {
    loadState.setSubState(newState);
  }

  private String unexpectedMessage(String pMsg) {
    return String.format("UNEXPECTED_MESSAGE: '%s' in state '%s'", pMsg, stateName);
  }

}
