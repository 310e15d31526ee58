package seo.spider.spider;

import java.util.concurrent.Executor;

import seo.spider.ui.MainWindowController;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.utils.bg.executor.BackgroundExecutor;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Wraps a SpiderController and re-dispatches each call on the given executor.
 *
 */
public final class ExecutorSpiderProxy implements SpiderController {

  /**
   * Every call is queued on the executor and returns at once, so the caller never waits for the
   * delegate to finish.
   */
  private final SpiderController delegate;
  /**
   * Ordering between calls depends only on the executor; a single-threaded executor keeps them in
   * submission order, a pooled one may not.
   */
  private final Executor executor;

  /**
   * The delegate must be a MainWindowController and the executor a BackgroundExecutor, although
   * only the SpiderController and Executor interfaces are used.
   */
  public ExecutorSpiderProxy(final MainWindowController delegate, final BackgroundExecutor executor) {
    this.delegate = delegate;
    this.executor = executor;
  }

  @Override
  public void start() {
    executor.execute(delegate::start);
  }

  @Override
  public void exit() {
    executor.execute(delegate::exit);
  }

  @Override
  public void onError(final ReadFailure ex) {
    // Arguments are captured by reference, so a mutable object changed after this call will be
    // seen in its changed form by the delegate.
    executor.execute(() -> delegate.onError(ex));
  }

  @Override
  public void stop() {
    executor.execute(delegate::stop);
  }

  @Override
  public void onMessage(final Progress message) {
    executor.execute(() -> delegate.onMessage(message));
  }

  @Override
  public void pause() {
    executor.execute(delegate::pause);
  }

  @Override
  public void resume() {
    executor.execute(delegate::resume);
  }

  @Override
  public void finish() {
    executor.execute(delegate::finish);
  }

  @Override
  public void refresh() {
    executor.execute(delegate::refresh);
  }

  @Override
  public void onPerformance(final SpiderPerformance performance) {
    executor.execute(() -> delegate.onPerformance(performance));
  }

  @Override
  public void onProgress(final SpiderProgress progress) {
    executor.execute(() -> delegate.onProgress(progress));
  }

  @Override
  public void update() {
    executor.execute(delegate::update);
  }

  @Override
  public void onStatus(final Progress message) {
    executor.execute(() -> delegate.onStatus(message));
  }

  @Override
  public void reset() {
    executor.execute(delegate::reset);
  }

  @Override
  public void clear() {
    executor.execute(delegate::clear);
  }

  @Override
  public void onDone() {
    executor.execute(delegate::onDone);
  }

  @Override
  public void onPreamble(final CrawlFilePreamble preamble) {
    executor.execute(() -> delegate.onPreamble(preamble));
  }

  @Override
  public void onOverview(final CrawlOverview overview) {
    executor.execute(() -> delegate.onOverview(overview));
  }

  @Override
  public void onStatusChanged(final SpiderStatus status) {
    executor.execute(() -> delegate.onStatusChanged(status));
  }

  @Override
  public void onRefresh() {
    executor.execute(delegate::onRefresh);
  }

  @Override
  public void onNotice(final Progress message) {
    executor.execute(() -> delegate.onNotice(message));
  }

  @Override
  public void onQueue(final QueueSnapshot queue) {
    executor.execute(() -> delegate.onQueue(queue));
  }

  @Override
  public void onServiceStatus(final ServiceStatus status) {
    executor.execute(() -> delegate.onServiceStatus(status));
  }

  @Override
  public void onUsage(final UsageSnapshot usage) {
    executor.execute(() -> delegate.onUsage(usage));
  }

  @Override
  public void onWarning(final Progress message) {
    executor.execute(() -> delegate.onWarning(message));
  }

  @Override
  public void onUpdate() {
    executor.execute(delegate::onUpdate);
  }

  @Override
  public void onTitle(final String message) {
    executor.execute(() -> delegate.onTitle(message));
  }

  @Override
  public void onText(final String message) {
    executor.execute(() -> delegate.onText(message));
  }

  @Override
  public void onStatusReset(final SpiderStatus status) {
    executor.execute(() -> delegate.onStatusReset(status));
  }

  @Override
  public void onFinish() {
    executor.execute(delegate::onFinish);
  }

  @Override
  public void onAlert(final Progress message) {
    executor.execute(() -> delegate.onAlert(message));
  }

  @Override
  public void onCancel() {
    executor.execute(delegate::onCancel);
  }

  @Override
  public void onAnalysisTask(final CrawlAnalysisTask task) {
    executor.execute(() -> delegate.onAnalysisTask(task));
  }

  @Override
  public void onClear() {
    executor.execute(delegate::onClear);
  }

  @Override
  public void onHelp() {
    executor.execute(delegate::onHelp);
  }

  @Override
  public void onInfo(final Progress message) {
    executor.execute(() -> delegate.onInfo(message));
  }

  @Override
  public void onSelect(final boolean selected) {
    executor.execute(() -> delegate.onSelect(selected));
  }

  @Override
  public void onLoad() {
    executor.execute(delegate::onLoad);
  }

  @Override
  public void onProgressUpdate(final SpiderProgress progress) {
    executor.execute(() -> delegate.onProgressUpdate(progress));
  }

  @Override
  public void onLink() {
    executor.execute(delegate::onLink);
  }

  @Override
  public void onClearQueue() {
    executor.execute(delegate::onClearQueue);
  }

  @Override
  public void onRunTick() {
    executor.execute(delegate::onRunTick);
  }

  @Override
  public void onBrowse() {
    executor.execute(delegate::onBrowse);
  }

  @Override
  public void stopCrawlAnalysis() {
    executor.execute(delegate::stopCrawlAnalysis);
  }
}
