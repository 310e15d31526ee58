/*
 * Wraps spider event callbacks. Each callback writes a debug line named after the event, adds the
 * argument for some of them, and then forwards the same call with the same argument to the
 * delegate. The delegate starts as the CrawlEndListener given to the constructor and can be
 * replaced with setDelegate. Logging runs before forwarding, so an event is recorded even if the
 * delegate then throws.
 */
package uk.co.mivotor.seospider.cli;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.CrawlRequest;
import seo.spider.spider.ExportSetting;
import seo.spider.spider.FlagHolder;
import seo.spider.spider.ReadFailure;
import seo.spider.spider.SpiderController;
import seo.spider.spider.SpiderInterruptReason;
import seo.spider.spider.SpiderPerformance;
import seo.spider.spider.SpiderProgress;
import seo.spider.spider.ValidatedValue;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Every callback without an argument is non-final, so a subclass can add behaviour to it, while
 * most callbacks that take an argument are final and can only log and forward.
 */
class LoggingSpiderObserver implements SpiderController {

  private static final Logger logger = LogManager.getLogger(LoggingSpiderObserver.class);

  /**
   * Target of every forwarded call; if it is null, each callback logs and then throws
   * NullPointerException.
   */
  private SpiderController delegate;

  /**
   * The listener is stored as the SpiderController delegate, so a CrawlEndListener must also be a
   * SpiderController.
   */
  LoggingSpiderObserver(CrawlEndListener delegate) {
    this.delegate = delegate;
  }

  /**
   * Only callbacks that arrive after the swap reach the new delegate; earlier events are not
   * replayed.
   */
  public final void setDelegate(SpiderController delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onStartCrawlComplete() {
    logEvent("startCrawlComplete");
    delegate.onStartCrawlComplete();
  }

  @Override
  public void onCrawlComplete() {
    // Completion is logged first, so the event appears in the debug trail even if the delegate
    // fails while handling it.
    logEvent("crawlComplete");
    delegate.onCrawlComplete();
  }

  @Override
  public final void onCrawlPausing(SpiderInterruptReason reason) {
    logEvent("crawlPausing");
    delegate.onCrawlPausing(reason);
  }

  @Override
  public void onCrawlPauseComplete() {
    logEvent("crawlPauseComplete");
    delegate.onCrawlPauseComplete();
  }

  @Override
  public void onRespiderComplete() {
    logEvent("respiderComplete");
    delegate.onRespiderComplete();
  }

  @Override
  public void onRemoveComplete() {
    logEvent("removeComplete");
    delegate.onRemoveComplete();
  }

  @Override
  public void onClearCrawlComplete() {
    logEvent("clearCrawlComplete");
    delegate.onClearCrawlComplete();
  }

  @Override
  public void onResumeCrawlComplete() {
    logEvent("resumeCrawlComplete");
    delegate.onResumeCrawlComplete();
  }

  @Override
  public final void onCrawlProgressUpdate(SpiderProgress progress) {
    // The progress object is joined to the text through its toString, and a null prints as "null"
    // rather than failing. The string is built before logger.debug checks the level, so this runs
    // on every update even when debug is off.
    logEvent("crawlProgressUpdate " + progress);
    delegate.onCrawlProgressUpdate(progress);
  }

  @Override
  public final void onCrawlPerformanceUpdate(SpiderPerformance performance) {
    logEvent("crawlPerformanceUpdate " + performance);
    delegate.onCrawlPerformanceUpdate(performance);
  }

  @Override
  public void onUnprocessProgressUpdate(Progress message) {
    logEvent("unprocessProgressUpdate " + message);
    delegate.onUnprocessProgressUpdate(message);
  }

  @Override
  public void onCrawlLicenseLimitExceeded() {
    logEvent("crawlLicenseLimitExceeded");
    delegate.onCrawlLicenseLimitExceeded();
  }

  @Override
  public void onStartLoadSerpDataComplete() {
    logEvent("startLoadSerpDataComplete");
    delegate.onStartLoadSerpDataComplete();
  }

  @Override
  public final void onLoadSerpDataProgressUpdate(SpiderProgress progress) {
    logEvent("loadSerpDataProgressUpdate " + progress);
    delegate.onLoadSerpDataProgressUpdate(progress);
  }

  @Override
  public void onLoadSerpDataComplete() {
    logEvent("loadSerpDataComplete");
    delegate.onLoadSerpDataComplete();
  }

  @Override
  public void onLoadSerpDataPauseComplete() {
    logEvent("loadSerpDataPauseComplete");
    delegate.onLoadSerpDataPauseComplete();
  }

  @Override
  public void onClearSerpDataComplete() {
    logEvent("clearSerpDataComplete");
    delegate.onClearSerpDataComplete();
  }

  @Override
  public void onResumeLoadSerpDataComplete() {
    logEvent("resumeLoadSerpDataComplete");
    delegate.onResumeLoadSerpDataComplete();
  }

  @Override
  public void onCrawlAnalysisStarted() {
    logEvent("crawlAnalysisStarted");
    delegate.onCrawlAnalysisStarted();
  }

  @Override
  public final void onCrawlAnalysisProgressUpdate(Progress message) {
    logEvent("crawlAnalysisProgressUpdate " + message);
    delegate.onCrawlAnalysisProgressUpdate(message);
  }

  @Override
  public void onCrawlAnalysisStopped() {
    logEvent("crawlAnalysisStopped");
    delegate.onCrawlAnalysisStopped();
  }

  @Override
  public void onCrawlAnalysisComplete() {
    logEvent("crawlAnalysisComplete");
    delegate.onCrawlAnalysisComplete();
  }

  @Override
  public void onCrawlAnalysisClearComplete() {
    logEvent("crawlAnalysisClearComplete");
    delegate.onCrawlAnalysisClearComplete();
  }

  @Override
  public final void onLoadCrawlPreambleSuccess(CrawlFilePreamble preamble) {
    logEvent("loadCrawlPreambleSuccess");
    delegate.onLoadCrawlPreambleSuccess(preamble);
  }

  @Override
  public final void onLoadCrawlSuccess(CrawlRequest request) {
    logEvent("loadCrawlSuccess");
    delegate.onLoadCrawlSuccess(request);
  }

  @Override
  public final void onLoadCrawlFailure(ReadFailure failure) {
    logEvent("loadCrawlFailure");
    delegate.onLoadCrawlFailure(failure);
  }

  @Override
  public final void onLoadCrawlProgressUpdate(Progress message) {
    logEvent("loadCrawlProgressUpdate " + message);
    delegate.onLoadCrawlProgressUpdate(message);
  }

  @Override
  public void onLoadCrawlCancelComplete() {
    logEvent("loadCrawlCancelComplete");
    delegate.onLoadCrawlCancelComplete();
  }

  @Override
  public final void onSaveCrawlSuccess(ValidatedValue crawlName) {
    logEvent("saveCrawlSuccess");
    delegate.onSaveCrawlSuccess(crawlName);
  }

  @Override
  public final void onSaveCrawlFailure(ExportSetting error) {
    logEvent("saveCrawlFailure");
    delegate.onSaveCrawlFailure(error);
  }

  @Override
  public void onSaveCrawlProgressUpdate(Progress message) {
    logEvent("saveCrawlProgressUpdate " + message);
    delegate.onSaveCrawlProgressUpdate(message);
  }

  @Override
  public final void onSaveCrawlCancelComplete(FlagHolder reason) {
    logEvent("saveCrawlCancelComplete " + reason);
    delegate.onSaveCrawlCancelComplete(reason);
  }

  @Override
  public final void onGenerateCrawlDiffSuccess(String fileName) {
    // Both diff outcomes log their payload; for example, success with "a.db" logs
    // "SpiderObserver.generateCrawlDiffSuccess a.db".
    logEvent("generateCrawlDiffSuccess " + fileName);
    delegate.onGenerateCrawlDiffSuccess(fileName);
  }

  @Override
  public final void onGenerateCrawlDiffFailure(ReadFailure failure) {
    logEvent("generateCrawlDiffFailure " + failure);
    delegate.onGenerateCrawlDiffFailure(failure);
  }

  @Override
  public void onGenerateCrawlDiffCancelComplete() {
    logEvent("generateCrawlDiffCancelComplete");
    delegate.onGenerateCrawlDiffCancelComplete();
  }

  @Override
  public final void onGenerateCrawlDiffProgressUpdate(Progress message) {
    logEvent("generateCrawlDiffProgressUpdate " + message);
    delegate.onGenerateCrawlDiffProgressUpdate(message);
  }

  @Override
  public void onClearCrawlDiffComplete() {
    logEvent("clearCrawlDiffComplete");
    delegate.onClearCrawlDiffComplete();
  }

  @Override
  public final void onRefilterStarted(CrawlAnalysisTask progress) {
    // The analysis task appears in the log through its toString.
    logEvent("refilterStarted " + progress);
    delegate.onRefilterStarted(progress);
  }

  @Override
  public void onRefilterStopComplete() {
    logEvent("refilterStopComplete");
    delegate.onRefilterStopComplete();
  }

  @Override
  public void onRefilterComplete() {
    logEvent("refilterComplete");
    delegate.onRefilterComplete();
  }

  @Override
  public final void onRefilterProgressUpdate(Progress message) {
    logEvent("refilterProgressUpdate " + message);
    delegate.onRefilterProgressUpdate(message);
  }

  @Override
  public final void onApiPriorityRequestComplete(boolean wasCancelled) {
    // The flag is logged as key=value, for example "SpiderObserver.apiPriorityRequestComplete
    // wasCancelled=true".
    logEvent("apiPriorityRequestComplete wasCancelled=" + wasCancelled);
    delegate.onApiPriorityRequestComplete(wasCancelled);
  }

  @Override
  public final void onRenderingFailure(String message) {
    // The rendering message is logged only at debug level here, so anything shown to the user must
    // come from the delegate.
    logEvent("renderingFailure " + message);
    delegate.onRenderingFailure(message);
  }

  @Override
  public void onCliSpiderComplete() {
    logEvent("cliSpiderComplete");
    delegate.onCliSpiderComplete();
  }

  /**
   * Every event passes through here at debug level with the prefix "SpiderObserver.", so the whole
   * trail stays hidden unless debug logging is enabled for this class's logger.
   */
  private static void logEvent(String event) {
    logger.debug("SpiderObserver.{}", event);
  }
}
