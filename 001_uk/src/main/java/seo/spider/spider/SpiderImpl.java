/*
 * Runs the crawl engine as a state machine: every control call, fetch outcome and monitor event is
 * forwarded to the current state object, which is always wrapped in a LoggingSpiderWrapper. States
 * move the engine on by calling changeState, which exits the old state, starts or stops the memory
 * monitor for the new state's mode and then starts it. The factory methods build the engine around
 * a PriorityExecutor used as the task executor, register API listeners with the ApiManager, and
 * two of them add a shutdown hook that closes the crawl results. Listeners, executors, monitors
 * and results reach the states through the SpiderContext getters.
 */
package seo.spider.spider;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.fetch.FetchResult;
import seo.spider.results.CrawlSessionResults;
import seo.spider.util.ProjectAutoDelete;
import seo.spider.util.memory.MemoryListener;
import seo.spider.util.memory.MemoryMonitor;
import seo.spider.util.memory.MemoryUsage;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.api.SettingsListener;
import uk.co.mivotor.seospider.project.AsyncRequestHandler;
import uk.co.mivotor.seospider.project.ControlRequest;
import uk.co.mivotor.seospider.project.CrawlControlMonitor;
import uk.co.mivotor.seospider.project.Listener;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.oneshot.OneShotListener;
import uk.co.mivotor.seospider.stats.IssueStatsTimer;
import uk.co.mivotor.utils.disk.AsyncDiskUsageListener;
import uk.co.mivotor.utils.disk.DiskMonitor;
import uk.co.mivotor.utils.disk.DiskUsage;
import uk.co.mivotor.utils.disk.DiskUsageListener;
import uk.co.mivotor.utils.O.ShutdownHooks;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.PriorityExecutor;

/**
 * The Spider engine.
 */
public final class SpiderImpl implements PageFetcher2, SpiderContext, SpiderService, UrlCallback, MemoryListener, SettingsListener, Listener, DiskUsageListener {

    private final static Logger LOG = LogManager.getLogger(SpiderImpl.class);
    private static String spiderName = "Spider";
    private final ExecutorService taskExecutor;
    private final ExecutorService cachedExecutor;
    /**
     * Handed out as-is by getWorkerThreads; since it is a Collections.synchronizedSet, any caller
     * iterating it must synchronize on the set itself.
     */
    private final Set<Thread> threads = Collections.synchronizedSet(new HashSet<>());
    private final SpiderListenerList crawlData = new SpiderListenerList();
    private final CrawlSessionResults results;
    private final ApiManager apiContext;
    private final CrawlProgressTracker resultManager;
    private final MemoryMonitor memoryMonitor;
    private final DiskMonitor diskUsage;
    private final CrawlControlMonitor controlManager;
    private final IssueStatsTimer serviceHub;
    private final String applicationBuild;
    private final AppDirs applicationInfo;
    private final boolean enabled;
    private volatile SpiderState state;
    /**
     * Replaced together by clearQueue; serpData is the queue returned by getSpiderQueue and it
     * feeds serpDataLoader.
     */
    private ToggleableListener serpDataLoader;
    private AsyncListener serpData;

    private SpiderImpl(
            ExecutorService taskExecutor,
            SpiderController controller,
            ApiManager apiManager,
            CrawlSessionResults results,
            final String applicationBuild,
            final AppDirs appDirs,
            final boolean enabled) {
        this.taskExecutor = taskExecutor;
        // A cached pool has no fixed thread limit; it is what getCrawlExecutor returns, kept
        // separate from taskExecutor.
        cachedExecutor = Executors.newCachedThreadPool(new NamedThreadFactory("SpiderWorker"));
        crawlData.addListener(controller);
        apiContext = apiManager;
        this.results = results;
        // Each monitor is given a wrapper holding both this spider and taskExecutor, not the
        // spider itself, as its listener.
        memoryMonitor = new MemoryMonitor(appDirs.getProductDir(), new ExecutingMemoryListener(this, taskExecutor));
        diskUsage = new DiskMonitor(new AsyncDiskUsageListener(taskExecutor, this), appDirs.getDatabasePath());
        controlManager = new CrawlControlMonitor(new AsyncRequestHandler(taskExecutor, this));
        serviceHub = new IssueStatsTimer(results, taskExecutor);
        serpDataLoader = new ToggleableListener(this);
        serpData = new AsyncListener(this.taskExecutor, serpDataLoader);
        // The first state is assigned directly rather than through changeState, so neither its
        // start() nor any memory monitor start or stop runs here.
        state = new LoggingSpiderWrapper(new NoDataIdleState(this));
        this.applicationBuild = applicationBuild;
        this.applicationInfo = appDirs;
        this.enabled = enabled;
        // Both suppliers read the state field on each call, so the tracker sees the current
        // state's name and activity after later swaps rather than the idle state present at
        // construction.
        resultManager = new CrawlProgressTracker(crawlData, apiContext, results, () -> state.getName(), this::isCrawling);
        // Runs inside the constructor, before any factory method registers API listeners or a
        // shutdown hook.
        ProjectAutoDelete.deleteExpiredProjects(results);
    }

    /**
     * Create the main Spider engine.
     */
    public static SpiderHandle create(
            final ApiManager apiManager,
            final CrawlSessionResults results,
            final SpiderController controller,
            final String applicationBuild,
            final AppDirs appDirs,
            final SpiderConfig config,
            final boolean enabled) {
        // This executor becomes taskExecutor, the one returned by getSpiderExecutor and given to
        // the monitors and the SERP queue; the returned handle also keeps it.
        final var thread = new PriorityExecutor("SpiderMain");
        final var spider = createInternal(thread, apiManager, results, controller, applicationBuild, appDirs, enabled);
        // At JVM shutdown the hook runs stopMonitoring, which closes the crawl held by results.
        ShutdownHooks.INSTANCE.addHook(spider::stopMonitoring, "Spider");
        // A second spider logger on top of the one createInternal adds, this one built from the
        // spider, the config and the manager; only this factory registers it.
        apiManager.addSpiderLogger(new ExecutorApiResultListener(new ApiDataListener(spider, config, apiManager), thread, apiManager.getCredits()));
        return new SpiderHandle(thread, spider);
    }

    /**
     * Create a one-shot Spider engine.
     */
    public static SpiderHandle createOneShot(
            final ApiManager apiManager,
            final CrawlSessionResults results,
            final OneShotListener controller,
            final AppDirs appDirs) {
        final var thread = new PriorityExecutor("OneShotSpiderMain");
        // Unlike create, no shutdown hook and no ApiDataListener are added, the build string is a
        // fixed literal and enabled is true.
        final var spider = createInternal(thread, apiManager, results, controller, "NullApplicationBuild", appDirs, true);
        return new SpiderHandle(thread, spider);
    }

    /**
     * Create a Spider engine for MCP server use, with a shutdown hook.
     */
    public static SpiderImpl createMcpServer(
            final ApiManager apiManager,
            final CrawlSessionResults results,
            final SpiderController controller,
            final AppDirs appDirs) {
        final var thread = new PriorityExecutor("McpServerSpiderMain");
        final var spider = createInternal(thread, apiManager, results, controller, "NullApplicationBuild", appDirs, true);
        ShutdownHooks.INSTANCE.addHook(spider::stopMonitoring, "Spider");
        // Returns the engine itself rather than a SpiderHandle, so the caller holds no direct
        // reference to the executor.
        return spider;
    }

    @Override
    public final void addListener(final SpiderController controller) {
        // Controllers added here join the one passed at construction in the same
        // SpiderListenerList and can be taken out again with removeListener.
        crawlData.addListener(controller);
    }

    @Override
    public final void removeListener(final SpiderController controller) {
        crawlData.removeListener(controller);
    }

    @Override
    public final void fetch(final AmpResult resource, final FetchResult fetchResult, final CrawlResult crawlResult) {
        // A fetch that produced a CrawlResult reaches the state as a completed task; the
        // two-argument overload below reports a skipped one.
        state.spiderTaskComplete(resource, fetchResult, crawlResult);
    }

    @Override
    public final void fetch(final AmpResult resource, final FetchResult fetchResult) {
        state.spiderTaskSkipped(resource, fetchResult);
    }

    @Override
    public final PageRenderResult getCrawlResult() {
        // The tracker builds the snapshot from the shared results and listener list.
        return resultManager.snapshot();
    }

    // The following methods control the state of the Crawl.

    @Override
    public final void start(final SpiderStartData startData) {
        LOG.debug(() -> "Spider:start() " + startData.toDebugString() + " in state" + state.getName());
        state.onStart(startData);
    }

    @Override
    public final void pauseCrawl2() {
        LOG.debug(() -> "Spider:pauseCrawl() in state" + state.getName());
        state.pauseCrawl();
    }

    @Override
    public final void resumeCrawl2() {
        LOG.debug(() -> "Spider:resumeCrawl() in state " + state.getName());
        state.resume();
    }

    @Override
    public final void clearCrawl2() {
        LOG.debug(() -> "Spider:clearCrawl() in state " + state.getName());
        // The state handles the clear first; the memory monitor and progress tracker are then
        // reset whatever the state did with the request.
        state.clear();

        memoryMonitor.reset();
        resultManager.reset();
    }

    @Override
    public final boolean isCrawling() {
        // Activity is whatever the current state reports; the progress tracker uses this same
        // method as its activity supplier.
        return state.isActive();
    }

    @Override
    public final void respider(final RespiderRequest respiderRequest) {
        LOG.debug(() -> "Spider:respider() " + respiderRequest);
        state.respider(respiderRequest);
    }

    @Override
    public final void remove(final RespiderRequest request) {
        LOG.debug(() -> "Spider:remove() " + request);
        state.remove(request);
    }

    @Override
    public final void queueApiUrls(final ApiProvider apiProvider, final List<String> urls) {
        LOG.info("API {} queued {} extra URLS", apiProvider, urls.size());
        state.queueExtraUrls(urls);
    }

    @Override
    public final void startCrawlAnalysis2() {
        LOG.debug("Spider:startCrawlAnalysis()");
        state.startPostCrawlAnalysis();
    }

    @Override
    public final void stopCrawlAnalysis2() {
        LOG.debug("Spider:stopCrawlAnalysis()");
        state.stopCrawlAnalysis();
    }

    @Override
    public final void runAnalysisTask(final CrawlAnalysisTask crawlAnalysisTask) {
        state.startRefilter(crawlAnalysisTask);
    }

    @Override
    public final void stopRefilter() {
        state.stopRefilter();
    }

    @Override
    public final void requestApiData() {
        LOG.debug("requestApiData");
        state.requestApiData();
    }

    @Override
    public final void priorityRequestApiDataForService(final List<AbstractLink> linksToAddToQueue, final ApiConnector connector) {
        LOG.debug("priorityRequestApiDataForService");
        state.priorityRequestApiDataForService(linksToAddToQueue, connector);
    }

    @Override
    public final void saveCrawl(final File file) {
        LOG.debug(() -> "Spider:saveCrawl() " + file);
        state.saveCrawl(file);
    }

    @Override
    public final void cancelSaveCrawl2() {
        LOG.debug(() -> "Spider:cancelSaveCrawl()");
        state.cancelSaveCrawl();
    }

    @Override
    public final void loadCrawl(final File file) {
        LOG.debug(() -> "Spider:loadCrawl() " + file);
        state.loadCrawl(file);
    }

    @Override
    public final void cancelLoadCrawl2() {
        LOG.debug(() -> "Spider:cancelLoadCrawl()");
        state.cancelLoadCrawl();
    }

    @Override
    public final void continueLoadCrawl2() {
        LOG.debug(() -> "Spider:continueLoadCrawl()");
        state.continueLoadCrawl();
    }

    @Override
    public final void loadSerpData(final SpiderSerpData spiderSerpData) {
        LOG.debug(() -> "Spider:loadSerpData() " + spiderSerpData);
        state.loadSerpData(spiderSerpData);
    }

    @Override
    public final void pauseLoadSerpData2() {
        LOG.debug(() -> "Spider:pauseLoadSerpData()");
        state.pauseLoadSerpData();
    }

    @Override
    public final void resumeLoadSerpData2() {
        LOG.debug(() -> "Spider:resumeLoadSerpData()");
        state.resumeLoadSerpData();
    }

    @Override
    public final void clearSerpData2() {
        LOG.debug(() -> "Spider:clearSerpData() in state " + state.getName());
        state.clearSerpData();
    }

    @Override
    public final void generateCrawlDiff(final CrawlDiffProjectKeys projectKeys) {
        state.generateCrawlDiff(projectKeys);
    }

    @Override
    public final void cancelGenerateCrawlDiff() {
        state.cancelGenerateCrawlDiff();
    }

    @Override
    public final void clearCrawlDiff2() {
        LOG.debug(() -> "Spider:clearCrawlDiff() in state " + state.getName());
        state.clearCrawlDiff();
    }

    @Override
    public final void runSpiderTick() {
        LOG.debug("Spider:sendPerformanceUpdate()");
        // The periodic tick reaches the state as onIdle, although the log line names a performance
        // update.
        state.onIdle();
    }

    @Override
    public final void finishCrawl() {
        // Makes the same state call as the no-argument onSettingsChanged further down.
        state.onApiServicesComplete();
    }

    /**
     * Old state is exited before the swap and the new state is started only after memory
     * monitoring matches its mode, so no event reaches a half-switched state. The volatile field
     * lets other threads see the new wrapper at once.
     */
    @Override
    public final void changeState(final AbstractSpiderState2 newState) {
        LOG.info(() -> "Spider changing state from: " + state.getName() + " to: " + newState.getName());
        state.exit();
        state = new LoggingSpiderWrapper(newState);
        if (newState.getState() == MemoryMonitoringMode.ENABLED) {
            memoryMonitor.start();
        } else if (newState.getState() == MemoryMonitoringMode.DISABLED) {
            memoryMonitor.stop();
        } else {
            // Reached only when the mode is neither value, for example null; with assertions
            // disabled the monitor is left as it was and the new state is still started.
            assert false : "Unexpected value for SpiderState::getMemoryMonitoring";
        }
        state.start();
    }

    @Override
    public final AsyncListener getSpiderQueue() {
        // Returns the current queue object; after clearQueue a caller must fetch it again to reach
        // the replacement.
        return serpData;
    }

    @Override
    public final ExecutorService getCrawlExecutor() {
        return cachedExecutor;
    }

    @Override
    public final ExecutorService getSpiderExecutor() {
        return taskExecutor;
    }

    /**
     * The status object handed to states is this engine itself.
     */
    @Override
    public final SpiderImpl getCrawlStatus() {
        return this;
    }

    @Override
    public final String getStartUrl() {
        // Returns the build string given at construction, which is the literal
        // NullApplicationBuild for one-shot and MCP engines.
        return applicationBuild;
    }

    @Override
    public final AppDirs getSessionInfo() {
        return applicationInfo;
    }

    @Override
    public final Set<Thread> getWorkerThreads() {
        return threads;
    }

    @Override
    public final boolean isPaused() {
        // Returns the enabled flag fixed at construction; it is true for one-shot and MCP engines
        // and cannot change afterwards.
        return enabled;
    }

    @Override
    public final void onSettingsChanged(final boolean serviceComplete) {
        // The flag from the finished priority request is passed to the state unchanged.
        state.apiPriorityRequestComplete(serviceComplete);
    }

    @Override
    public final void accept(final String programLocationDir, final ResourceLoadCallback callback) {
        // Unlike the other callbacks this one is posted to taskExecutor, so the state handles it
        // there and the caller does not wait for it.
        taskExecutor.execute(() -> state.denyResourceLoad(programLocationDir, callback));
    }

    @Override
    public final void onSample(final MemoryUsage mem) {
        LOG.debug(() -> "receiveMemoryUsage(): " + mem);

        // Every memory sample goes to the state, which decides what level calls for action.
        state.onStorageEvent(mem);
    }

    @Override
    public final void onEvent(final DiskUsage du) {
        LOG.debug(() -> "diskUsageUpdate(): " + du);

        // Every disk sample is passed on, whatever its level; the state decides whether usage is
        // high.
        state.onHighDiskUsage(du);
    }

    @Override
    public final DiskMonitor getResourceManager() {
        return diskUsage;
    }

    @Override
    public final void onEvent(final ControlRequest s) {
        LOG.debug(() -> "receiveControlRequest(): " + s.kind());
        // Only the request kind is logged; the whole request goes to the state.
        state.onControlRequest(s);
    }

    @Override
    public final CrawlControlMonitor getSpiderConfigSetting() {
        return controlManager;
    }

    @Override
    public final IssueStatsTimer getCookieSettings() {
        return serviceHub;
    }

    @Override
    public final SpiderListenerList getDialogs() {
        return crawlData;
    }

    @Override
    public final CrawlSessionResults getCrawlResults() {
        return results;
    }

    @Override
    public final ApiManager getApi() {
        return apiContext;
    }

    @Override
    public final void onSettingsChanged() {
        state.onApiServicesComplete();
    }

    @Override
    public final void clearQueue() {
        // The old listener is disabled before both fields are replaced, and the new AsyncListener
        // is built on the same taskExecutor.
        serpDataLoader.disable();
        serpDataLoader = new ToggleableListener(this);
        serpData = new AsyncListener(taskExecutor, serpDataLoader);
    }

    private void stopMonitoring() {
        // Closes the crawl results; create and createMcpServer register this as the shutdown hook.
        results.closeCrawl();
    }

    private static SpiderImpl createInternal(
            final PriorityExecutor thread,
            final ApiManager apiManager,
            final CrawlSessionResults results,
            final SpiderController controller,
            final String applicationBuild,
            final AppDirs appDirs,
            final boolean enabled) {
        final var spider =
                new SpiderImpl(thread, controller, apiManager, results, applicationBuild, appDirs, enabled);
        // Every engine gets this spider logger for results.getApi(), built on the same executor
        // that serves as taskExecutor.
        apiManager.addSpiderLogger(new ExecutorApiResultListener(results.getApi(), thread, apiManager.getCredits()));
        // The signal wrapper pairs the spider with that executor; it is added for all three
        // factory paths.
        apiManager.addSignalWrapper(new ExecutorSignalWrapper(spider, thread));
        return spider;
    }
}
