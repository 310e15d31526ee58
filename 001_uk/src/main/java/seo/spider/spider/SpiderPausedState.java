package seo.spider.spider;

import java.io.File;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.project.ControlRequest;
import uk.co.mivotor.seospider.project.CrawlStatus;
import uk.co.mivotor.seospider.project.Outcome;
import seo.spider.spider.CrawlResult;
import uk.co.mivotor.seospider.segments.ResegmentDialogs;
import uk.co.mivotor.utils.memory.gc.ForceGc;

public final class SpiderPausedState extends AbstractSpiderState2 {

  private final SpiderServices request;
  private final boolean restart;

  public SpiderPausedState(final SpiderContext context, final SpiderServices request) {
    this(context, request, false);
  }

  public SpiderPausedState(final SpiderContext context, final SpiderServices request, final boolean restart) {
    super(context, "SpiderPausedState", MemoryMonitoringMode.DISABLED);
    this.request = request;
    this.restart = restart;
  }

  @Override
  public void start() {
    spider.clearQueue();
    getResults().getSessionInfo().stop();
    // Stores the crawl as PAUSED while the session info still reports active after stop(),
    // otherwise as FINISHED; the restart flag is passed as the write-to-database flag.
    getResults().getStorage().setStatus(getResults().getSessionInfo().isActive() ? CrawlStatus.PAUSED : CrawlStatus.FINISHED, restart);
    // The APIs are paused only when the spider does not already report itself paused.
    if (!spider.isPaused()) {
      spider.getApi().pause();
    }
    spider.getCrawlStatus().stopCrawlAnalysis2();
  }

  @Override
  public void exit() {
    super.exit();
    // Runs after the base exit so that the queue is empty whatever the base class does on leaving.
    spider.clearQueue();
  }

  @Override
  public void onControlRequest(final ControlRequest controlRequest) {
    switch (controlRequest.kind()) {
      case PAUSE -> sendControlResponse(Outcome.ok("Crawl is already paused"));
      case RESUME -> {
        sendControlResponse(Outcome.ok("Resuming crawl"));
        // The outcome is reported before resume() runs, because resume() may change state right
        // away.
        resume();
      }
      // Any request other than PAUSE or RESUME is refused and leaves the state unchanged.
      default -> sendControlResponse(Outcome.refused("Command not supported while paused"));
    }
  }

  @Override
  public boolean isActive() {
    // A paused spider never counts as active.
    return false;
  }

  @Override
  public void resume() {
    // re-apply segments before resuming
    if (hasAfterCrawlSegments()) {
      // The resegment task is built from the crawl request and the first URL of its URL list.
      CrawlAnalysisTask task = ResegmentDialogs.resegmentDialog(spider.getCrawlResults(), spider.getCrawlResults().getSpiderConfig().getPersistableState());
      // The crawl resumes only after refiltering ends, through ResumeAwaitRefilterState with the
      // same services.
      spider.changeState(new AnalysisGateState(task, spider, () -> new ResumeAwaitRefilterState(spider, request)));
    } else {
      resumeWithRequest();
    }
  }

  @Override
  public void clear() {
    spider.clearQueue();
    // Page store, API and session are reset before the forced GC, so the flush can reclaim what
    // they held.
    request.getPageStore().shutdown();
    spider.getApi().reset();
    spider.getCrawlResults().resetSession();
    ForceGc.flush();
    // The state changes to NoDataIdleState before the listeners are told of the clear.
    spider.changeState(new NoDataIdleState(spider));
    spider.getDialogs().onClearCrawlComplete();
    spider.getDialogs().onCliSpiderComplete();
  }

  @Override
  public void respider(final RespiderRequest done) {
    // An inactive session means this completion belongs to a recrawl, so the API is resumed for
    // the crawl's domain first.
    final boolean recrawl = !getResults().getSessionInfo().isActive();
    if (recrawl) {
      spider.getApi().resume(getSingleSiteDomain(this.request.getConfig()));
    }
    spider.getCrawlResults().refreshTabs();
    // Session info is flushed before it is cleared, so nothing pending is lost.
    getResults().getSessionInfo().flush();
    getResults().getSessionInfo().clear();
    if (recrawl) {
      enqueueLinks(this.request, done.getUrlsToRespider());
    } else {
      // For a session that is still active, the results go to RespideringWhilePausedState rather
      // than finishing plainly.
      enqueueLinks(this.request, done.getUrlsToRespider(), list -> new RespideringWhilePausedState(spider, this.request, list));
    }
  }

  @Override
  public void remove(final RespiderRequest done) {
    removeLinks(done.getUrlsToRespider());
  }

  @Override
  public void saveCrawl(File file) {
    final SavingCrawlState next = new SavingCrawlState(spider, request, file);
    spider.changeState(next);
  }

  @Override
  public void denyResourceLoad(String request, ResourceLoadCallback callback) {
    // Resource loads are always refused while paused.
    callback.canLoadResource(false);
  }

  @Override
  public void startPostCrawlAnalysis() {
    final Supplier<AbstractSpiderState2> stateSupplier = () -> new SpiderPausedState(spider, request);
    // With auto-save enabled, the save step runs after analysis and before the new paused state is
    // entered.
    final Supplier<AbstractSpiderState2> exitSupplier = hasAutoSaveEnabled() ? () -> createAnalysisGate(stateSupplier) : stateSupplier;
    spider.changeState(new AnalysisSpiderState(spider, request, exitSupplier));
  }

  @Override
  public void startRefilter(final CrawlAnalysisTask crawlAnalysisTask) {
    // refilter, then return to a new paused state
    spider.changeState(new AnalysisGateState(crawlAnalysisTask, spider, () -> new SpiderPausedState(spider, request)));
  }

  @Override
  public void stopRefilter() {
    // do nothing - already stopped
  }

  @Override
  public void stopCrawlAnalysis() {
    // do nothing - already stopped
  }

  @Override
  public void pauseCrawl() {
    // nothing in paused state
  }

  @Override
  public void queueExtraUrls(final List<String> list) {
    // While paused the URLs are only queued; no crawl begins.
    processUrls(request, list);
  }

  @Override
  public void requestApiData() {
    startLoading(request);
  }

  @Override
  public void priorityRequestApiDataForService(final List<AbstractLink> urls, final ApiConnector callback) {
    priorityRequestApiData(urls, callback, request);
  }

  @Override
  public void onApiServicesComplete() {
    // nothing in paused state
  }

  void resumeWithRequest() {
    // Services are restored before statistics and session data are reset, and the state is
    // switched to crawling last, once the API and config are ready.
    logResuming(request);
    getResults().getStats().reset();
    getResults().getSessionInfo().flush();
    getResults().getSessionInfo().clear();
    spider.getDialogs().onResumeCrawlComplete();
    spider.getApi().finishRequests();
    spider.getApi().resume(getSingleSiteDomain(request.getConfig()));
    // The tabs are refreshed before SpiderActiveState2 is entered.
    spider.getCrawlResults().refreshTabs();
    spider.changeState(new SpiderActiveState2(spider, request));
  }
}
