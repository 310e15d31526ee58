package seo.spider.spider;

import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.data.AbstractLink;
import seo.spider.spider.CrawlResult;
import uk.co.mivotor.seospider.data.Link;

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
    prepareCrawl();
    logIgnored();
    getResults().getCustomJavaScriptConfig().enter();
    startCrawl();
    resetCrawlState();
    getApi();
    spider.getCookieSettings().start();
    clearApiResults();
  }

  @Override
  public void queueExtraUrls(final List<String> list) {
    super.queueExtraUrls(list);
    if (!getResults().getSessionInfo().isRecrawl()) {
      // A new crawl goes straight to the crawling state; a recrawl stays in this state to wait for
      // API services.
      spider.changeState(new SpiderActiveState2(spider, spiderConfig));
    }
  }

  @Override
  public void onSpiderFinished() {
    if (Link.isEmpty() || awaitingApi) {
      continueCrawl();
    } else {
      markStopped();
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
      // Post-crawl analysis starts before the state change, whichever next state was picked.
      getResults().getSpiderExecutor().startPostCrawlAnalysis();
      spider.changeState(next);
    }
  }

  @Override
  public void priorityRequestApiDataForService(final List<AbstractLink> results, final ApiConnector provider) {
    awaitingApi = true;
    spider.getApi().requestApi(getSingleSiteDomain(spiderConfig.getConfig()), results, provider);
  }

  @Override
  public void onApiServicesComplete() {
    awaitingApi = false;
    // On a recrawl, API results are cleared and the task finished once services complete.
    if (getResults().getSessionInfo().isRecrawl()) {
      spider.getApi().clearResults();
      spider.getApi().finishTask();
    }
  }

  @Override
  protected void clearApiResults() {
    spider.getApi().clearResults();
  }

  private AbstractSpiderState afterCrawl() {
    return new CrawlIdleState(spider, spiderConfig, true);
  }
}
