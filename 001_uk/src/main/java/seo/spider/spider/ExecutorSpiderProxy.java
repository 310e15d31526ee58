/*
 * Relays each SpiderController callback to a delegate by submitting a Runnable to the executor, so
 * the caller returns immediately and the delegate runs later on the executor's thread. Callbacks
 * without arguments submit a method reference bound to the delegate, while callbacks with
 * arguments submit a lambda that captures the argument. The delegate receives the calls in
 * whatever order the executor runs its tasks. Each argument is passed by reference, so it reflects
 * any change made before the task runs.
 */
package seo.spider.spider;

import java.util.concurrent.Executor;

import seo.spider.ui.MainWindowController;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.utils.bg.fx.FxExecutor;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Wraps a SpiderController and re-dispatches each call on the given executor.
 *
 */
public final class ExecutorSpiderProxy implements SpiderController {

  private final SpiderController delegate;
  private final Executor executor;

  /**
   * The delegate must be a MainWindowController and the executor an FxExecutor, although
   * only the SpiderController and Executor interfaces are used.
   */
  public ExecutorSpiderProxy(final MainWindowController delegate, final FxExecutor executor) {
    // Neither argument is checked for null; with a null delegate the no-argument callbacks throw
    // at once when the method reference is evaluated, while the argument callbacks fail only
    // inside the submitted task.
    this.delegate = delegate;
    this.executor = executor;
  }

  @Override
  public void onStartCrawlComplete() {
    // Returns before onStartCrawlComplete has run on the delegate, so callers must not assume its
    // effects are visible yet.
    executor.execute(delegate::onStartCrawlComplete);
  }

  @Override
  public void onCrawlComplete() {
    executor.execute(delegate::onCrawlComplete);
  }

  @Override
  public void onLoadCrawlFailure(final ReadFailure ex) {
    // The failure object is captured and handed over unchanged when the task runs.
    executor.execute(() -> delegate.onLoadCrawlFailure(ex));
  }

  @Override
  public void onCrawlPauseComplete() {
    executor.execute(delegate::onCrawlPauseComplete);
  }

  @Override
  public void onUnprocessProgressUpdate(final Progress message) {
    // The Progress instance is shared, not copied; a reporter that keeps updating it will show the
    // delegate the value current at run time.
    executor.execute(() -> delegate.onUnprocessProgressUpdate(message));
  }

  @Override
  public void onRespiderComplete() {
    executor.execute(delegate::onRespiderComplete);
  }

  @Override
  public void onRemoveComplete() {
    executor.execute(delegate::onRemoveComplete);
  }

  @Override
  public void onClearCrawlComplete() {
    executor.execute(delegate::onClearCrawlComplete);
  }

  @Override
  public void onResumeCrawlComplete() {
    executor.execute(delegate::onResumeCrawlComplete);
  }

  @Override
  public void onCrawlPerformanceUpdate(final SpiderPerformance performance) {
    executor.execute(() -> delegate.onCrawlPerformanceUpdate(performance));
  }

  @Override
  public void onCrawlProgressUpdate(final SpiderProgress progress) {
    // The progress object that reaches the delegate is the one passed in, read only when the task
    // runs.
    executor.execute(() -> delegate.onCrawlProgressUpdate(progress));
  }

  @Override
  public void onCrawlLicenseLimitExceeded() {
    executor.execute(delegate::onCrawlLicenseLimitExceeded);
  }

  @Override
  public void onCrawlAnalysisProgressUpdate(final Progress message) {
    executor.execute(() -> delegate.onCrawlAnalysisProgressUpdate(message));
  }

  @Override
  public void onStartLoadSerpDataComplete() {
    executor.execute(delegate::onStartLoadSerpDataComplete);
  }

  @Override
  public void onLoadSerpDataComplete() {
    executor.execute(delegate::onLoadSerpDataComplete);
  }

  @Override
  public void onLoadSerpDataPauseComplete() {
    executor.execute(delegate::onLoadSerpDataPauseComplete);
  }

  @Override
  public void onLoadCrawlPreambleSuccess(final CrawlFilePreamble preamble) {
    // The preamble, with its uncopied site URL list, reaches the delegate unchanged.
    executor.execute(() -> delegate.onLoadCrawlPreambleSuccess(preamble));
  }

  @Override
  public void onCrawlPausing(final SpiderInterruptReason overview) {
    executor.execute(() -> delegate.onCrawlPausing(overview));
  }

  @Override
  public void onLoadCrawlSuccess(final CrawlRequest status) {
    executor.execute(() -> delegate.onLoadCrawlSuccess(status));
  }

  @Override
  public void onClearSerpDataComplete() {
    executor.execute(delegate::onClearSerpDataComplete);
  }

  @Override
  public void onLoadCrawlProgressUpdate(final Progress message) {
    executor.execute(() -> delegate.onLoadCrawlProgressUpdate(message));
  }

  @Override
  public void onSaveCrawlSuccess(final ValidatedValue queue) {
    // Save success, failure and cancel each carry their own argument type, captured the same way
    // as the other argument callbacks.
    executor.execute(() -> delegate.onSaveCrawlSuccess(queue));
  }

  @Override
  public void onSaveCrawlFailure(final ExportSetting status) {
    executor.execute(() -> delegate.onSaveCrawlFailure(status));
  }

  @Override
  public void onSaveCrawlCancelComplete(final FlagHolder usage) {
    executor.execute(() -> delegate.onSaveCrawlCancelComplete(usage));
  }

  @Override
  public void onSaveCrawlProgressUpdate(final Progress message) {
    executor.execute(() -> delegate.onSaveCrawlProgressUpdate(message));
  }

  @Override
  public void onResumeLoadSerpDataComplete() {
    executor.execute(delegate::onResumeLoadSerpDataComplete);
  }

  @Override
  public void onGenerateCrawlDiffSuccess(final String message) {
    // Diff success carries only a message string, and strings are immutable, so capture timing
    // does not matter here.
    executor.execute(() -> delegate.onGenerateCrawlDiffSuccess(message));
  }

  @Override
  public void onRenderingFailure(final String message) {
    executor.execute(() -> delegate.onRenderingFailure(message));
  }

  @Override
  public void onGenerateCrawlDiffFailure(final ReadFailure status) {
    executor.execute(() -> delegate.onGenerateCrawlDiffFailure(status));
  }

  @Override
  public void onCrawlAnalysisStarted() {
    executor.execute(delegate::onCrawlAnalysisStarted);
  }

  @Override
  public void onGenerateCrawlDiffProgressUpdate(final Progress message) {
    executor.execute(() -> delegate.onGenerateCrawlDiffProgressUpdate(message));
  }

  @Override
  public void onCrawlAnalysisStopped() {
    executor.execute(delegate::onCrawlAnalysisStopped);
  }

  @Override
  public void onRefilterStarted(final CrawlAnalysisTask task) {
    // The CrawlAnalysisTask reference is forwarded as-is, so the delegate acts on the same task
    // object.
    executor.execute(() -> delegate.onRefilterStarted(task));
  }

  @Override
  public void onCrawlAnalysisComplete() {
    executor.execute(delegate::onCrawlAnalysisComplete);
  }

  @Override
  public void onCrawlAnalysisClearComplete() {
    executor.execute(delegate::onCrawlAnalysisClearComplete);
  }

  @Override
  public void onRefilterProgressUpdate(final Progress message) {
    executor.execute(() -> delegate.onRefilterProgressUpdate(message));
  }

  @Override
  public void onApiPriorityRequestComplete(final boolean selected) {
    // The boolean is captured by value, so the delegate gets the flag as it was at call time.
    executor.execute(() -> delegate.onApiPriorityRequestComplete(selected));
  }

  @Override
  public void onLoadCrawlCancelComplete() {
    executor.execute(delegate::onLoadCrawlCancelComplete);
  }

  @Override
  public void onLoadSerpDataProgressUpdate(final SpiderProgress progress) {
    // Unlike the other progress callbacks that take a Progress, this one carries a SpiderProgress,
    // as onCrawlProgressUpdate does.
    executor.execute(() -> delegate.onLoadSerpDataProgressUpdate(progress));
  }

  @Override
  public void onGenerateCrawlDiffCancelComplete() {
    executor.execute(delegate::onGenerateCrawlDiffCancelComplete);
  }

  @Override
  public void onClearCrawlDiffComplete() {
    executor.execute(delegate::onClearCrawlDiffComplete);
  }

  @Override
  public void onRefilterStopComplete() {
    executor.execute(delegate::onRefilterStopComplete);
  }

  @Override
  public void onRefilterComplete() {
    executor.execute(delegate::onRefilterComplete);
  }

  @Override
  public void onCliSpiderComplete() {
    // Like every other call here, this gives no ordering guarantee of its own; its order against
    // earlier callbacks depends on the executor.
    executor.execute(delegate::onCliSpiderComplete);
  }
}
