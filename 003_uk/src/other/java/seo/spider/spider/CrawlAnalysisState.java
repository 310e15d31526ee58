/*
 * Runs the analysis phase of the spider by passing its work to the crawl controller. Start logs
 * the request settings' etag before the base start, and pause and cancel both halt analysis.
 * queueTask mirrors the progress percentage into CRAWL storage before publishing the progress. If
 * a listener has been set, launch skips the base launch and hands control to a new PausedState. A
 * static counter shared by every instance records each stop.
 */
package seo.spider.spider;

import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlResults2;
import seo.spider.results.CrawlStorageType;
import uk.co.mivotor.utils.utils.Counter;
import uk.co.mivotor.utils.utils.Progress;

public final class CrawlAnalysisState extends BaseSpiderState {

  /**
   * Static, so a stop of any instance adds to the same count.
   */
  private static Counter scheduler = new Counter();
  private static final Logger log = LogManager.getLogger(CrawlAnalysisState.class);

  private final CrawlContext config;
  private SpiderUrlSelectionData listener;

  public CrawlAnalysisState(final SpiderContext context, final CrawlContext config, final Supplier<AbstractPausedState> supplier) {
    super("CrawlAnalysisSpiderState", context.getResults().getStorage(false), context, supplier);
    this.config = config;
  }

  @Override
  public final void start() {
    log.info(() -> "Starting analysis with config: " + config.getRequest().getSettings().getEtag());
    super.start();
  }

  @Override
  public final void setListener(final SpiderUrlSelectionData listener) {
    haltAnalysis();
    // A non-null listener changes what the next launch does: control passes to a PausedState
    // instead of the base launch.
    this.listener = listener;
  }

  @Override
  public final void stop() {
    super.stop();
    scheduler.increment();
  }

  @Override
  public final void pause() {
    this.haltAnalysis();
  }

  @Override
  public final void cancel() {
    this.haltAnalysis();
  }

  @Override
  final void clearResults() {
    spiderContext.getCrawlController().clearResults();
  }

  @Override
  final void resetStats() {
    spiderContext.getResults().getLinkStore();
    spiderContext.getCrawlController().resetStats();
  }

  @Override
  final void markPending() {
    spiderContext.getResults().getLinkStore();
    spiderContext.getCrawlController().markPending();
  }

  @Override
  protected final void launch() {
    // With no listener, the base launch runs. Otherwise stats are reset and the spider switches to
    // a new PausedState. That state receives the listener only after it has become the current
    // state.
    if (listener == null) {
      super.launch();
    } else {
      this.stats.reset();
      resetStats();
      final AbstractPausedState state = new PausedState(spiderContext, config);
      spiderContext.changeState(state);
      state.setListener(listener);
    }
  }

  @Override
  final void finishAnalysis() {
    // Resources are released before the controller is told that analysis has finished.
    releaseResources();
    spiderContext.getCrawlController().finish();
  }

  @Override
  final void queueTask(final Progress progress) {
    // Only the percentage is copied into the CRAWL storage's data-source progress. The full
    // Progress object then goes to the controller.
    final CrawlResults2 storage = spiderContext.getResults().getStorage(CrawlStorageType.CRAWL);

    storage.getDataSource().getProgress().setPercentComplete(progress.getPercentComplete());
    spiderContext.getCrawlController().publishProgress(progress);
  }
}
