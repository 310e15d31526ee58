package uk.co.mivotor.seospider.save.state;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.DiffType;
import seo.spider.spider.ExportSetting;
import seo.spider.spider.FlagHolder;
import seo.spider.spider.SavingCrawlState;
import seo.spider.spider.SpiderContext;
import seo.spider.spider.SpiderController;
import seo.spider.spider.SpiderServices;
import seo.spider.spider.ValidatedValue;

import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.seospider.crawlfile.TaskCallback;
import uk.co.mivotor.utils.files.FileUtils2;

/**
 * Base state of a crawl save. Messages that a state does not handle are logged as unexpected.
 */
public class SaveState implements TaskCallback {
  private static final Logger log = LogManager.getLogger(SaveState.class);

  //all fields final since they don't change
  final SavingCrawlState spider;
  final SpiderContext controller;
  final SpiderServices uiHost;
  final File file;
  private final String stateName;

  public SaveState(SavingCrawlState ioThread, SpiderContext controller, SpiderServices uiHost, File file, String stateName) {
    this.spider = ioThread;
    this.controller = controller;
    this.uiHost = uiHost;

    this.file = file;
    this.stateName = stateName;
  }

  /**
   * Name of this state, used in log messages.
   */
  public final String getStateName() {
    return stateName;
  }

  /**
   * Action taken on entry into the state.
   */
  public void stateEntry() {
  }

  /**
   * Default handlers only log a warning, so a subclass overrides just the messages its state
   * accepts.
   */
  public void cancel(CancelReason reason) {
    log.warn(() -> unexpectedMessage("cancel"));
  }

  @Override
  public void onSuccess() {
    log.warn(() -> unexpectedMessage("saveComplete"));
  }

  @Override
  public void onCancel() {
    log.warn(() -> unexpectedMessage("saveCancelled"));
  }

  @Override
  public void onError(Exception e) {
    log.warn(() -> unexpectedMessage("handleException"));
  }

  //////////////////////////////////////////

  /**
   * Move state and raise up events to UI and workflow controller.
   */
  final void completeSave() {
    // The state is recorded before the events are posted, so handlers see the crawl state already
    // entered.
    recordState();

    //raise events
    eventBus().onSaveCrawlSuccess(new ValidatedValue(isCrawlActive(), file.getAbsolutePath()));
    controller.getCrawlResults().runPostCrawlAnalysis();

    File saved = file; //copy
  }

  /**
   * Records the state, deletes the file and posts a failure event.
   */
  final void fail(String message) {
    // The state is recorded before the file is deleted and before the failure event is posted.
    recordState();

    //remove changes
    FileUtils2.forceDelete(file);

    //raise events
    ExportSetting esets = new ExportSetting(isCrawlActive(), message);
    eventBus().onSaveCrawlFailure(esets);
  }

  final void completeCancel(CancelReason reason) {
    // Read before recordState(), so both events report the crawl-active flag as it was when the
    // cancel completed, not after the state change.
    boolean wasPreceedingNavigation = isCrawlActive();
    recordState();

    // The partial file is always removed on cancel, whether the reason is preserved or not.
    FileUtils2.forceDelete(file);

    //post event
    if (reason.isUserCancelled()) {
      eventBus().onSaveCrawlCancelComplete(new FlagHolder(wasPreceedingNavigation));
    } else {
      ExportSetting esets = new ExportSetting(wasPreceedingNavigation, reason.getMessage());
      eventBus().onSaveCrawlFailure(esets);
    }
  }

  final SpiderController eventBus() {
    return controller.getDialogs();
  }

  private boolean isCrawlActive() {
    return controller.getCrawlResults().getSession(DiffType.CRAWL).getSessionInfo().isActive();
  }

  /**
   * Hands the current crawl-active flag to the IO thread as it enters the crawl state.
   */
  private void recordState() {
    spider.enterCrawlState(uiHost, isCrawlActive());
  }

  /**
   * Example: unexpectedMessage("cancel") in state "X" gives "UNEXPECTED_MESSAGE: 'cancel' in state
   * 'X'".
   */
  private String unexpectedMessage(String msg) {
    return String.format("UNEXPECTED_MESSAGE: '%s' in state '%s'", msg, stateName);
  }
}
