/*
 * Acts as the central crawl controller. Nearly every command, page result, memory reading and disk
 * reading is forwarded to the current SpiderState, so behaviour depends on which state is
 * installed. States are swapped through changeState, which stops the old state, wraps the new one
 * in DefaultSpiderState, starts or stops memory monitoring and then enters it. Page results handed
 * out through getSessionSettings run on the main executor and go to sessionState, a
 * SwitchablePageHandler built around this facade. pauseCrawl2 replaces that pair and disables the
 * old handler.
 */
package seo.spider.spider;

import java.io.File;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.fetch.PageFetchContext;
import seo.spider.results.CrawlResults2;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.util.ProjectAutoDelete;
import seo.spider.util.memory.MemoryMonitor;
import seo.spider.util.memory.MemoryUsage;
import seo.spider.util.memory.MemoryUsageListener;
import uk.co.mivotor.seospider.api.ApiConnection;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiRequest;
import uk.co.mivotor.seospider.api.Toggleable;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.MemorySpiderURL;
import uk.co.mivotor.seospider.oneshot.OneShotListener;
import uk.co.mivotor.seospider.results.IssueStatsTimer;
import uk.co.mivotor.seospider.task.CrawlAnalysisTask;
import uk.co.mivotor.utils.disk.AsyncDiskUsageListener;
import uk.co.mivotor.utils.disk.DiskSpaceMonitor;
import uk.co.mivotor.utils.disk.DiskUsage;
import uk.co.mivotor.utils.disk.DiskUsageListener;
import uk.co.mivotor.utils.tasks.runner.TaskRunner;
import uk.co.mivotor.utils.threads.NamedThreadFactory;
import uk.co.mivotor.utils.utils.NamedExecutor;
import uk.co.mivotor.utils.utils.ProductDirs;

public final class SpiderFacade implements PageResultHandler, ResourceLoadFilter, SpiderContext, Spider, MemoryUsageListener, Toggleable, DiskUsageListener {
    private static final Logger logger = LogManager.getLogger(SpiderFacade.class);
    private static String spiderName = "Spider";
    /**
     * Shared by the async page delegate, the memory and disk callbacks, the issue stats timer, the
     * API listeners and runInBackground. It is also what getTimerExecutor returns.
     */
    private final ExecutorService mainExecutor;
    private final ExecutorService workerExecutor;
    private final String jobName;
    /**
     * Holds product and database directories: the memory monitor gets the product dir and the disk
     * monitor the database dir.
     */
    private final ProductDirs memoryLimits;
    private final boolean memoryMonitoring;
    /**
     * Set in the constructor and afterwards only in changeState, and it always holds a
     * DefaultSpiderState wrapping the real state.
     */
    private SpiderState state;
    /**
     * Replaced as a pair with asyncDelegate by pauseCrawl2, so asyncDelegate always wraps the
     * current sessionState.
     */
    private SwitchablePageHandler sessionState;
    private AsyncSpiderDelegate asyncDelegate;
    private final SpiderListener2 crawlConfig;
    private final IssueStatsTimer dataSink;
    private final DiskSpaceMonitor diskMonitor;
    /**
     * Shared live through getActiveThreads; each single call is synchronized, but iterating it
     * needs a manual lock on the set.
     */
    private final Set<Thread> threads = Collections.synchronizedSet(new HashSet<>());
    private final MemoryMonitor memoryMonitor;
    private final ResultsManager resultsStore;
    private final ApiManager apiHandler;

    /**
     * The initial state is assigned directly rather than through changeState. As a result, no
     * enter() runs for it, and the memory monitor is neither started nor stopped until the first
     * changeState.
     */
    private SpiderFacade(ExecutorService mainExecutor, SpiderListener2 crawlConfig, ApiManager apiHandler, ResultsManager resultsStore, String jobName, ProductDirs memoryLimits, boolean memoryMonitoring) {
        this.mainExecutor = mainExecutor;
        // Cached pool: threads are created on demand, reused while idle, and named by the
        // SpiderWorker factory.
        this.workerExecutor = Executors.newCachedThreadPool(new NamedThreadFactory("SpiderWorker"));
        this.crawlConfig = crawlConfig;
        this.apiHandler = apiHandler;
        this.resultsStore = resultsStore;
        // Memory usage reports come back to this facade by way of the main executor, the same
        // executor that carries page results and API events.
        this.memoryMonitor = new MemoryMonitor(memoryLimits.getProductDir(), new ExecutorDispatcher(this, mainExecutor));
        // Disk usage reports are likewise posted to the main executor before reaching onDiskUsage.
        this.diskMonitor = new DiskSpaceMonitor(new AsyncDiskUsageListener(mainExecutor, this), memoryLimits.getDatabaseDir());
        this.dataSink = new IssueStatsTimer(resultsStore, mainExecutor);
        this.sessionState = new SwitchablePageHandler(this);
        this.asyncDelegate = new AsyncSpiderDelegate(this.mainExecutor, this.sessionState);
        this.state = new DefaultSpiderState(new SpiderNoDataIdleState(this));
        this.jobName = jobName;
        this.memoryLimits = memoryLimits;
        this.memoryMonitoring = memoryMonitoring;
        // Runs on each construction, on the caller's thread, before any state has acted.
        ProjectAutoDelete.autoDelete(resultsStore);
    }

    /**
     * Builds the spider through createInternal and hands clearResults, which closes the results
     * sessions, to TaskRunner with storagePrefs. It then adds an ApiDataListener run on the main
     * executor and returns an ExecutorSpiderProxy over that same executor rather than the facade
     * itself.
     */
    public static ExecutorSpiderProxy create(ApiManager api, ResultsManager results, SpiderListener2 crawlConfig, String jobName, ProductDirs memoryLimits, SpiderConfig config, String storagePrefs, boolean memoryMonitoring) {
        NamedExecutor mainExecutor = new NamedExecutor("SpiderMain");
        SpiderFacade spider = createInternal(mainExecutor, api, results, crawlConfig, jobName, memoryLimits, memoryMonitoring);
        TaskRunner.run(spider::clearResults, storagePrefs);
        api.addSpiderStateListener(new ExecutorApiListener(new ApiDataListener(spider, config, api), mainExecutor));
        return new ExecutorSpiderProxy(mainExecutor, spider);
    }

    /**
     * Unlike create, this uses a fixed job name and forces memory monitoring on. It skips both the
     * clearResults task and the extra ApiDataListener.
     */
    public static ExecutorSpiderProxy createOneShot(ApiManager api, ResultsManager results, OneShotListener oneShotListener, ProductDirs memoryLimits) {
        NamedExecutor mainExecutor = new NamedExecutor("OneShotSpiderMain");
        SpiderFacade spider = createInternal(mainExecutor, api, results, oneShotListener, "NullApplicationBuild", memoryLimits, true);
        return new ExecutorSpiderProxy(mainExecutor, spider);
    }

    @Override
    public final void queueData(MemorySpiderURL spiderURL, PageFetchContext context, CrawlResult result) {
        this.state.queueData(spiderURL, context, result);
    }

    @Override
    public final void queueDataDefault(MemorySpiderURL spiderURL, PageFetchContext context) {
        this.state.queueDataDefault(spiderURL, context);
    }

    @Override
    public final void start2(SpiderStartData startData) {
        // The page route is cut off first, so results still queued through the previous delegate
        // reach a disabled handler. A fresh CRAWL session is then opened, stamped with the current
        // time, its data source reset and the start config stored, all before the state sees
        // start.
        pauseCrawl2();
        CrawlResults2 dataStore = this.resultsStore.openSession(CrawlStorageType.CRAWL);
        dataStore.getPerformanceMonitor().setStartTime(LocalDateTime.now());
        dataStore.getDataSource().reset();
        dataStore.setPersistableState(startData.getConfig());
        // The supplier form means the message, including the state name, is built only when debug
        // logging is on.
        logger.debug(() -> {
            return "Spider:start() " + startData.getStartUrl() + " in state" + this.state.getStateName();
        });
        this.state.start(startData);
    }

    @Override
    public final void pauseCrawl3() {
        logger.debug(() -> {
            return "Spider:pauseCrawl() in state" + this.state.getStateName();
        });
        // Unlike pauseCrawl2, this only pauses the state and leaves the page result route in
        // place.
        this.state.pause();
    }

    @Override
    public final void resumeCrawl2() {
        logger.debug(() -> {
            return "Spider:resumeCrawl() in state " + this.state.getStateName();
        });
        this.state.resume();
    }

    @Override
    public final void clearCrawl2() {
        pauseCrawl2();
        logger.debug(() -> {
            return "Spider:clearCrawl() in state " + this.state.getStateName();
        });
        this.state.clear();
        // Of all the commands, only clear resets the memory monitor, and it does so after the
        // state has cleared.
        this.memoryMonitor.reset();
    }

    @Override
    public final void respider2(SpiderUrlSelectionData urlSelectionData) {
        logger.debug(() -> {
            return "Spider:respider() " + urlSelectionData;
        });
        this.state.respider(urlSelectionData);
    }

    @Override
    public final void remove2(SpiderUrlSelectionData urlSelectionData) {
        logger.debug(() -> {
            return "Spider:remove() " + urlSelectionData;
        });
        this.state.remove(urlSelectionData);
    }

    @Override
    public final void queueUrls(ApiRequest request, List<String> urls) {
        // Logged at info level, unlike the debug logging of the other commands. urls must be
        // non-null because its size is read before the state is called.
        logger.info("API {} queued {} extra URLS", request, Integer.valueOf(urls.size()));
        this.state.queueUrls(urls);
    }

    @Override
    public final void startCrawlAnalysis2() {
        logger.debug("Spider:startCrawlAnalysis()");
        this.state.startAnalysis();
    }

    @Override
    public final void stopCrawlAnalysis2() {
        logger.debug("Spider:stopCrawlAnalysis()");
        this.state.stopAnalysis();
    }

    @Override
    public final void onEvent(CrawlAnalysisTask crawlAnalysisTask) {
        this.state.onEvent(crawlAnalysisTask);
    }

    @Override
    public final void flushQueue() {
        this.state.flush();
    }

    @Override
    public final void requestApiData() {
        logger.debug("requestApiData");
        this.state.requestData();
    }

    @Override
    public final void priorityRequestApiData(List<AbstractCacheableData> data, ApiConnection connection) {
        logger.debug("priorityRequestApiDataForService");
        this.state.prioritizeApiData(data, connection);
    }

    @Override
    public final void saveCrawl2(File file) {
        logger.debug(() -> {
            return "Spider:saveCrawl() " + file;
        });
        this.state.saveCrawl(file);
    }

    @Override
    public final void cancelSaveCrawl2() {
        logger.debug(() -> {
            return "Spider:cancelSaveCrawl()";
        });
        this.state.cancelSave();
    }

    @Override
    public final void loadCrawl2(File file) {
        // Like start2, clearCrawl2, loadSerpData2, clearSerpData2 and clearCrawlDiff2, this cuts
        // off the current page handler before the state acts.
        pauseCrawl2();
        logger.debug(() -> {
            return "Spider:loadCrawl() " + file;
        });
        this.state.loadCrawl(file);
    }

    @Override
    public final void cancelLoadCrawl2() {
        logger.debug(() -> {
            return "Spider:cancelLoadCrawl()";
        });
        this.state.cancelLoad();
    }

    @Override
    public final void continueLoadCrawl2() {
        logger.debug(() -> {
            return "Spider:continueLoadCrawl()";
        });
        this.state.continueLoad();
    }

    @Override
    public final void loadSerpData2(SerpData serpData) {
        pauseCrawl2();
        logger.debug(() -> {
            return "Spider:loadSerpData() " + serpData;
        });
        this.state.loadSerpData(serpData);
    }

    @Override
    public final void pauseLoadSerpData2() {
        logger.debug(() -> {
            return "Spider:pauseLoadSerpData()";
        });
        this.state.pauseLoadSerpData();
    }

    @Override
    public final void resumeLoadSerpData2() {
        logger.debug(() -> {
            return "Spider:resumeLoadSerpData()";
        });
        this.state.resumeLoadSerpData();
    }

    @Override
    public final void clearSerpData2() {
        pauseCrawl2();
        logger.debug(() -> {
            return "Spider:clearSerpData() in state " + this.state.getStateName();
        });
        this.state.clearSerpData();
    }

    @Override
    public final void setDiffKeys(CrawlDiffProjectKeys crawlDiffProjectKeys) {
        this.state.setDiffKeys(crawlDiffProjectKeys);
    }

    @Override
    public final void flushPendingWork() {
        this.state.flushPending();
    }

    @Override
    public final void clearCrawlDiff2() {
        pauseCrawl2();
        logger.debug(() -> {
            return "Spider:clearCrawlDiff() in state " + this.state.getStateName();
        });
        this.state.clearCrawlDiff();
    }

    @Override
    public final void sendPerformanceUpdate2() {
        logger.debug("Spider:sendPerformanceUpdate()");
        this.state.sendPerformanceUpdate();
    }

    @Override
    public final void runScheduledTasks() {
        // Does the same as refreshAll: both ask the current state to refresh.
        this.state.refresh();
    }

    @Override
    public final void setActive(boolean isActive) {
        this.state.setActive(isActive);
    }

    // Drops the current page handler and routes further page results to a fresh one
    @Override
    public final void pauseCrawl2() {
        // The old handler is disabled before being replaced. A delegate fetched earlier from
        // getSessionSettings keeps pointing at the disabled handler, while later callers get the
        // new pair.
        this.sessionState.disable();
        this.sessionState = new SwitchablePageHandler(this);
        this.asyncDelegate = new AsyncSpiderDelegate(this.mainExecutor, this.sessionState);
    }

    @Override
    public final void receiveMemoryUsage2(MemoryUsage memoryUsage) {
        logger.debug(() -> {
            return "receiveMemoryUsage(): " + memoryUsage;
        });
        this.state.receiveMemoryUsage(memoryUsage);
    }

    @Override
    public final void onDiskUsage(DiskUsage diskUsage) {
        logger.debug(() -> {
            return "diskUsageUpdate(): " + diskUsage;
        });
        this.state.onDiskUsage(diskUsage);
    }

    @Override
    public final void changeState(AbstractPausedState pausedState) {
        logger.info(() -> {
            return "Spider changing state from: " + this.state.getStateName() + " to: " + pausedState.getStateName();
        });
        // The old state is stopped while still installed. The new one is then installed before the
        // monitor switch and enter(), so anything enter() triggers on this facade already reaches
        // the new state.
        this.state.stop();
        this.state = new DefaultSpiderState(pausedState);
        if (pausedState.getMemoryMonitoring() == EnabledState.ENABLED) {
            this.memoryMonitor.start();
        } else if (pausedState.getMemoryMonitoring() == EnabledState.DISABLED) {
            this.memoryMonitor.stop();
        } else {
            // With assertions off, any other value, including null, leaves the memory monitor as
            // it was, and the state is still entered.
            assert false : "Unexpected value for SpiderState::getMemoryMonitoring";
        }
        this.state.enter();
    }

    @Override
    public final AsyncSpiderDelegate getSessionSettings() {
        // A reference kept across pauseCrawl2 routes into the disabled handler, so callers need to
        // fetch it again after each switch.
        return this.asyncDelegate;
    }

    @Override
    public final ExecutorService getWorkerExecutor() {
        return this.workerExecutor;
    }

    @Override
    public final ExecutorService getTimerExecutor() {
        return this.mainExecutor;
    }

    @Override
    public final ProductDirs getConfigOptions() {
        return this.memoryLimits;
    }

    @Override
    public final Set<Thread> getActiveThreads() {
        // Returns the live shared set, not a copy.
        return this.threads;
    }

    @Override
    public final boolean isMemoryMonitoring() {
        return this.memoryMonitoring;
    }

    @Override
    public final void runInBackground(String threadName, ResourceLoadGate resourceLoadGate) {
        // The state is read when the task runs, not when this is called. A state change queued
        // earlier on the main executor therefore decides which state handles the request.
        this.mainExecutor.execute(() -> {
            this.state.runInBackground(threadName, resourceLoadGate);
        });
    }

    @Override
    public final DiskSpaceMonitor getStorageManager() {
        return this.diskMonitor;
    }

    @Override
    public final IssueStatsTimer getHost() {
        return this.dataSink;
    }

    @Override
    public final SpiderFacade getCrawlSettings() {
        // Returns this facade itself, which also serves as the ResourceLoadFilter and memory
        // listener.
        return this;
    }

    @Override
    public final SpiderListener2 getCrawlController() {
        return this.crawlConfig;
    }

    @Override
    public final ResultsManager getResults() {
        return this.resultsStore;
    }

    @Override
    public final ApiManager getApiService() {
        return this.apiHandler;
    }

    @Override
    public final String getStateName() {
        // Returns the job name passed at creation; the current state's name comes from
        // state.getStateName().
        return this.jobName;
    }

    @Override
    public final void refreshAll() {
        // Same effect as runScheduledTasks.
        this.state.refresh();
    }

    private static SpiderFacade createInternal(NamedExecutor mainExecutor, ApiManager api, ResultsManager results, SpiderListener2 crawlConfig, String jobName, ProductDirs memoryLimits, boolean memoryMonitoring) {
        SpiderFacade spider = new SpiderFacade(mainExecutor, crawlConfig, api, results, jobName, memoryLimits, memoryMonitoring);
        // Registers the results API as a state listener and an ExecutingSpiderApi as a task
        // listener, both run on the main executor. create adds a second state listener on top.
        api.addSpiderStateListener(new ExecutorApiListener(results.getApi(), mainExecutor));
        api.addSpiderTaskListener(new ExecutingSpiderApi(spider, mainExecutor));
        return spider;
    }

    private void clearResults() {
        // Closes the results sessions; create schedules it through TaskRunner.
        this.resultsStore.closeSessions();
    }
}
