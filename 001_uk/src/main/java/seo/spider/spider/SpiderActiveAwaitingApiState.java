package seo.spider.spider;

import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.data.AbstractLink;
import seo.spider.spider.CrawlResult;
import uk.co.mivotor.seospider.data.PageUrlKey;

public final class SpiderActiveAwaitingApiState extends SpiderActiveState {

  /**
   * Set while API results are being processed; while it is true, onSpiderFinished keeps crawling instead
   * of finishing.
   */
  private boolean awaitingApi = false;

  public SpiderActiveAwaitingApiState(final SpiderContext context, final SpiderServices request) {
    super(context, request, "SpiderActiveAwaitingApiState");
  }

  @Override
  public void start() {
    updateDialogs();
    saveCrawlId();
    // The previous state's exit paused the watches and cancelled its timers.
    getResults().getPerformanceMonitor().startAverage();
    schedulePerformanceUpdate();
    applyPerformanceSettings();
    openDb();
    spider.getCookieSettings().start();
    clearApiResults();
  }

  @Override
  public void queueExtraUrls(final List<String> list) {
    super.queueExtraUrls(list);
    if (!getResults().getCrawlController().isIdle()) {
      // Queued URLs go straight to the crawling state; an idle queue stays in this state to wait
      // for API services.
      spider.changeState(new SpiderActiveState2(spider, spiderConfig));
    }
  }

  @Override
  public void onSpiderFinished() {
    if (PageUrlKey.isExecutorBusy() || awaitingApi) {
      scheduleApiCompletion();
    } else {
      logCompletion();
      final AbstractSpiderState2 next;
      if (spiderConfig.getConfig().getConfig().getCrawlAnalysisConfig().getAutoAnalyse()) {
        // Order after the crawl: analysis, then auto-save if enabled, then idle.
        final Supplier<AbstractSpiderState2> stateSupplier = hasAutoSaveEnabled() ? () -> createAnalysisGate(this::afterCrawl) : this::afterCrawl;
        next = new AnalysisSpiderState(spider, spiderConfig, stateSupplier);
      } else if (hasAutoSaveEnabled()) {
        next = createAnalysisGate(this::afterCrawl);
      } else {
        next = afterCrawl();
      }
      // Storage caches are flushed before the state change, whichever next state was picked.
      getResults().getStorage().flushCaches();
      spider.changeState(next);
    }
  }

  @Override
  public void priorityRequestApiDataForService(final List<AbstractLink> results, final ApiConnector provider) {
    awaitingApi = true;
    spider.getApi().requestApi(getSingleSiteDomain(spiderConfig.getConfig()), results, provider);
  }

  @Override
  public void apiPriorityRequestComplete(final boolean wasCanceled) {
    awaitingApi = false;
    // With an idle queue, the API requests are finished and completed once the priority request completes.
    if (getResults().getCrawlController().isIdle()) {
      spider.getApi().finishRequests();
      spider.getApi().complete();
    }
  }

  private void clearApiResults() {
    spider.getApi().finishRequests();
  }

  private AbstractSpiderState afterCrawl() {
    return new CrawlIdleState(spider, spiderConfig, true);
  }
}
