/*
 * Coordinates a crawler through a swappable state object. Nearly every public operation logs and
 * then forwards to the current state. The states call back through SpiderHost to reach the
 * executors, config, results, API handler, disk usage and outputs held here. The operations logged
 * as start, pauseCrawl, clearCrawl, loadCrawl, loadSerpData, clearSerpData and clearCrawlDiff
 * first rebuild the crawl controller and task runner. A state moves the spider on by calling the
 * state-change method, which notifies the old state, starts or stops memory monitoring, and then
 * notifies the new one. Two static factories build an instance on a dedicated main executor and
 * register it with the API handler.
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

import uk.co.mivotor.seospider.api.API;

/**
 * The main class for the spider
 *
 */
public final class Spider implements
        id1442529552,
        id1885630128,
        id408850257,
        SpiderHost,
        seo.spider.util.a.id185793919,
        uk.co.mivotor.seospider.api.id475717657,
        uk.co.mivotor.utils.k.id142006137 {

    private static final Logger LOG = LogManager.getLogger(Spider.class);

    private static String NAME = "Spider";

    /**
     * This is the main executor handed in by the factories. The task runner, memory monitor, disk
     * usage and outputs share it, and incoming requests are dispatched on it.
     */
    private final ExecutorService executor;
    /**
     * Creates threads on demand through a factory labelled SpiderWorker, and hands them to states
     * through id2070281971.
     */
    private final ExecutorService cachedPool;

    private final id476788963 config;
    private final seo.spider.results.id1801461608 results;
    private final uk.co.mivotor.seospider.api.id284993349 apiHandler;

    private final seo.spider.util.a.id1986286646 memoryMonitor;
    private final uk.co.mivotor.utils.k.id1986286646 diskUsage;
    private final uk.co.mivotor.seospider.O.id185793919 outputs;

    private final String name;
    private final uk.co.mivotor.utils.utils.id649765253 environment;

    private final boolean memoryMonitoring;
    /**
     * Wrapped with Collections.synchronizedSet, so each add or remove from a different thread is
     * serialized. Iterating it still requires holding the set's own lock.
     */
    private final Set<Thread> threads = Collections.synchronizedSet(new HashSet<>());

    // The current crawl controller and task runner
    private id387761128 crawlController;
    /**
     * Always built around the current crawlController. resetControllers replaces the two together,
     * so they never refer to different controllers.
     */
    private id1717234228 taskRunner;

    /**
     * Always holds an id572319816 wrapper around the real state object, both from the constructor
     * and from the state-change method.
     */
    private id1706224008 state;

    private Spider(final ExecutorService executor, final id476788963 config, final uk.co.mivotor.seospider.api.id284993349 apiHandler, final seo.spider.results.id1801461608 results, final String name,
                   final uk.co.mivotor.utils.utils.id649765253 environment, final boolean memoryMonitoring) {
        this.executor = executor;
        this.cachedPool = Executors.newCachedThreadPool(new uk.co.mivotor.utils.U.id1986286646("SpiderWorker"));
        this.config = config;
        this.apiHandler = apiHandler;
        this.results = results;

        // The memory monitor reports back through id414690076, bound to this spider and the main
        // executor. Disk usage likewise reports through id185793919, built on the same executor.
        memoryMonitor = new seo.spider.util.a.id1986286646(environment.id142006137(), new id414690076(this, executor));
        diskUsage = new uk.co.mivotor.utils.k.id1986286646(new uk.co.mivotor.utils.k.id185793919(executor, this), environment.id406866189());
        outputs = new uk.co.mivotor.seospider.O.id185793919(results, executor);

        crawlController = new id387761128(this);
        taskRunner = new id1717234228(this.executor, crawlController);

        // Assigned directly rather than through the state-change method. So the initial state is
        // not notified, and the memory monitor is neither started nor stopped at construction.
        state = new id572319816(new id1546695552(this));

        this.name = name;
        this.environment = environment;
        this.memoryMonitoring = memoryMonitoring;
    }

    /**
     * Starts the spider lifecycle and performs initial setup
     *
     * @param api {@link uk.co.mivotor.seospider.api.id284993349}
     * @param results {@link seo.spider.results.id1801461608}
     * @param config {@link seo.spider.spider.id476788963}
     * @param name {@link String}
     * @param environment {@link uk.co.mivotor.utils.utils.id649765253}
     * @param settings {@link seo.spider.config.id1193039905}
     * @param shutdownListenerName {@link String}
     * @param memoryMonitoring {@link boolean}
     * @return {@link id1552810295}
     */
    public static id1552810295 id1986286646(final uk.co.mivotor.seospider.api.id284993349 api, final seo.spider.results.id1801461608 results, final id476788963 config, final String name,
                               final uk.co.mivotor.utils.utils.id649765253 environment, final seo.spider.config.id1193039905 settings, final String shutdownListenerName, final boolean memoryMonitoring) {
        // The main executor created here is shared by the spider and the registered handlers. It
        // is also returned alongside the spider in id1552810295, so the caller can manage both.
        final uk.co.mivotor.utils.utils.id2105954258 mainExecutor = new uk.co.mivotor.utils.utils.id2105954258("SpiderMain");
        final Spider spider = id1986286646(mainExecutor, api, results, config, name, environment, memoryMonitoring);

        // Registers stopResults under shutdownListenerName, so the results' id185793919 runs when
        // that listener fires.
        uk.co.mivotor.utils.O.id185793919.id1986286646.id1986286646(spider::stopResults, shutdownListenerName);

        // Registered after the shared builder has added its two handlers, so the settings handler
        // id762949364 comes third.
        api.id1986286646(new id1702790497(new id762949364(spider, settings, api), mainExecutor));
        return new id1552810295(mainExecutor, spider);
    }

    /**
     * Starts the spider lifecycle and performs initial setup for the one-shot service
     *
     * @param api {@link uk.co.mivotor.seospider.api.id284993349}
     * @param results {@link seo.spider.results.id1801461608}
     * @param config {@link uk.co.mivotor.seospider.F.id406866189}
     * @param environment {@link uk.co.mivotor.utils.utils.id649765253}
     * @return {@link id1552810295}
     */
    public static id1552810295 id1986286646(final uk.co.mivotor.seospider.api.id284993349 api, final seo.spider.results.id1801461608 results, final uk.co.mivotor.seospider.F.id406866189 config,
            final uk.co.mivotor.utils.utils.id649765253 environment) {
      final uk.co.mivotor.utils.utils.id2105954258 mainExecutor = new uk.co.mivotor.utils.utils.id2105954258("OneShotSpiderMain");

      // The one-shot variant always enables memory monitoring and uses a fixed name. Unlike the
      // other factory, it registers no shutdown listener and no id762949364 handler. Its config is
      // passed where id476788963 is expected.
      final boolean memoryMonitoring = true;
      final Spider spider = id1986286646(mainExecutor, api, results, config, "NullApplicationBuild", environment,
          memoryMonitoring);

      return new id1552810295(mainExecutor, spider);
    }

    @Override
    public final void id1986286646(final uk.co.mivotor.seospider.data.id1226632114 loadedCrawlData, final seo.spider.h.id234677204 previousSpiderState,
                    final id1088717679 callback) {
        state.id1986286646(loadedCrawlData, previousSpiderState, callback);
    }

    @Override
    public final void id1986286646(final uk.co.mivotor.seospider.data.id1226632114 loadedCrawlData, final seo.spider.h.id234677204 previousSpiderState) {
        state.id1986286646(loadedCrawlData, previousSpiderState);
    }

    @Override
    public final void id1986286646(final id1828583771 crawlRequest) {
        // Resets the controllers before anything else, so the new crawl starts with a fresh
        // controller and task runner.
        resetControllers();

        final seo.spider.results.id406866189 crawlResults = results.id1986286646(seo.spider.results.id.CRAWL);
        // The CRAWL results record the start time and receive the request's id142006137 value
        // before the state sees the request. The state therefore works on results that are already
        // prepared.
        crawlResults.id1500234459().id1986286646(LocalDateTime.now());
        crawlResults.id2017611188().id1986286646();
        crawlResults.id1986286646(crawlRequest.id142006137());

        LOG.debug(() -> "Spider:start() " + crawlRequest.id234677204() + " in state" + state.id1702790497());

        state.id1986286646(crawlRequest);
    }

    /**
     * Pauses the crawl.
     */
    @Override
    public final void id142006137() {
        // The old controller is reset even if the current state ignores the pause, as PausedState
        // does.
        resetControllers();

        LOG.debug(() -> "Spider:pauseCrawl() in state" + state.id1702790497());
        state.h_();
    }

    @Override
    public final void id185793919() {
        LOG.debug(() -> "Spider:resumeCrawl() in state " + state.id1702790497());
        state.id995128248();
    }

    @Override
    public final void id406866189() {
        resetControllers();

        LOG.debug(() -> "Spider:clearCrawl() in state " + state.id1702790497());
        state.id284993349();
        // Runs after the state has cleared, so the memory monitor's id185793919 sees the cleared
        // condition.
        memoryMonitor.id185793919();
    }

    @Override
    public final void id1986286646(final id1913536693 item) {
        LOG.debug(() -> "Spider:respider() " + item);
        state.id1986286646(item);
    }

    @Override
    public final void id142006137(final id1913536693 item) {
        LOG.debug(() -> "Spider:remove() " + item);
        state.id142006137(item);
    }

    @Override
    public final void id1986286646(final API api, final List<String> urls) {
        // urls must be non-null, because its size is logged before the list is forwarded.
        LOG.info("API {} queued {} extra URLS", api, urls.size());
        state.id1986286646(urls);
    }

    @Override
    public final void id() {
        LOG.debug("Spider:startCrawlAnalysis()");
        state.id896187477();
    }

    @Override
    public final void id234677204() {
        LOG.debug("Spider:stopCrawlAnalysis()");
        state.id945878610();
    }

    @Override
    public final void id1986286646(final uk.co.mivotor.seospider.j.id1986286646 job) {
        state.id1986286646(job);
    }

    @Override
    public final void id1434253325() {
        state.id2017611188();
    }

    @Override
    public final void id247932021() {
        LOG.debug("requestApiData");
        state.id1042291041();
    }

    @Override
    public final void id1986286646(final List<uk.co.mivotor.seospider.data.id995128248> datasetTypes, final uk.co.mivotor.seospider.api.id995128248 apiRequest) {
        LOG.debug("priorityRequestApiDataForService");
        state.id1986286646(datasetTypes, apiRequest);
    }

    @Override
    public final void id1986286646(final File file) {
        LOG.debug(() -> "Spider:saveCrawl() " + file);
        state.id142006137(file);
    }

    @Override
    public final void id499292051() {
        LOG.debug(() -> "Spider:cancelSaveCrawl()");
        state.id1310657467();
    }

    @Override
    public final void id142006137(final File file) {
        resetControllers();

        LOG.debug(() -> "Spider:loadCrawl() " + file);
        state.id1986286646(file);
    }

    @Override
    public final void id1491090013() {
        LOG.debug(() -> "Spider:cancelLoadCrawl()");
        state.id2070281971();
    }

    @Override
    public final void id1702790497() {
        LOG.debug(() -> "Spider:continueLoadCrawl()");
        state.id1575318163();
    }

    @Override
    public final void id1986286646(final id1116396846 loadedSerpData) {
        resetControllers();

        LOG.debug(() -> "Spider:loadSerpData() " + loadedSerpData);
        state.id1986286646(loadedSerpData);
    }

    @Override
    public final void id896187477() {
        LOG.debug(() -> "Spider:pauseLoadSerpData()");
        state.id1248119542();
    }

    @Override
    public final void id945878610() {
        LOG.debug(() -> "Spider:resumeLoadSerpData()");
        state.id1801461608();
    }

    @Override
    public final void id2017611188() {
        resetControllers();

        LOG.debug(() -> "Spider:clearSerpData() in state " + state.id1702790497());
        state.id1088717679();
    }

    @Override
    public final void id1986286646(final uk.co.mivotor.seospider.P.a.id234677204 parkedState) {
        state.id1986286646(parkedState);
    }

    @Override
    public final void id995128248() {
        state.id575491747();
    }

    @Override
    public final void id284993349() {
        resetControllers();

        LOG.debug(() -> "Spider:clearCrawlDiff() in state " + state.id1702790497());
        state.id762949364();
    }

    @Override
    public final void id1088717679() {
        LOG.debug("Spider:sendPerformanceUpdate()");
        state.i_();
    }

    @Override
    public final void id762949364() {
        state.id1500234459();
    }

    // Change spider state
    @Override
    public final void id1986286646(final id234677204 newState) {
        // The order of steps is: log the change, call id142006137 on the old state, wrap the new
        // state, start or stop the memory monitor, then call id1986286646 on the new wrapper.
        // Monitoring is therefore settled before the new state acts.
        LOG.info(() -> "Spider changing state from: " + state.id1702790497() + " to: " + newState.id1702790497());
        state.id142006137();

        state = new id572319816(newState);

        // Only start and stop memory monitor when spider state changes, not throughout crawl
        if (newState.id1491090013() == id1434253325.ENABLED) {
            memoryMonitor.id1986286646();
        } else if (newState.id1491090013() == id1434253325.DISABLED) {
            memoryMonitor.id142006137();
        } else {
            assert false : "Unexpected value for SpiderState::getMemoryMonitoring";
        }

        state.id1986286646();
    }

    @Override
    public final id1717234228 id1042291041() {
        return taskRunner;
    }

    @Override
    public final ExecutorService id2070281971() {
        return cachedPool;
    }

    @Override
    public final ExecutorService id1575318163() {
        return executor;
    }

    @Override
    public final Spider id1310657467() {
        return this;
    }

    @Override
    public final String id1248119542() {
        return name;
    }

    @Override
    public final uk.co.mivotor.utils.utils.id649765253 id1801461608() {
        return environment;
    }

    @Override
    public final Set<Thread> id1500234459() {
        return threads;
    }

    @Override
    public final boolean id575491747() {
        return memoryMonitoring;
    }

    @Override
    public final void id1986286646(final String callerTag, final id945878610 request) {
        // Runs on the main executor, not the calling thread. The caller returns before the state
        // has decided on the request; PausedState, for example, later refuses resource loading.
        executor.execute(() -> state.id1986286646(callerTag, request));
    }

    @Override
    public final void id1986286646(final seo.spider.util.a.id142006137 memoryUsage) {
        LOG.debug(() -> "receiveMemoryUsage(): " + memoryUsage);
        state.id1986286646(memoryUsage);
    }

    @Override
    public final void id1986286646(final uk.co.mivotor.utils.k.id406866189 diskUsageUpdate) {
        LOG.debug(() -> "diskUsageUpdate(): " + diskUsageUpdate);
        state.id1986286646(diskUsageUpdate);
    }

    @Override
    public final uk.co.mivotor.utils.k.id1986286646 id1432038781() {
        return diskUsage;
    }

    @Override
    public final uk.co.mivotor.seospider.O.id185793919 id1193039905() {
        return outputs;
    }

    @Override
    public final id476788963 id117210739() {
        return config;
    }

    @Override
    public final seo.spider.results.id1801461608 id1575041401() {
        return results;
    }

    @Override
    public final uk.co.mivotor.seospider.api.id284993349 id990626564() {
        return apiHandler;
    }

    @Override
    public final void id1986286646() {
        state.id1500234459();
    }

    @Override
    public final void id1986286646(final boolean shouldBlock) {
        state.id1986286646(shouldBlock);
    }

    private static Spider id1986286646(final uk.co.mivotor.utils.utils.id2105954258 mainExecutor, final uk.co.mivotor.seospider.api.id284993349 api, final seo.spider.results.id1801461608 results, final id476788963 config,
                                          final String name, final uk.co.mivotor.utils.utils.id649765253 environment,
                                          final boolean memoryMonitoring) {
        // Both handlers registered here run on the same main executor that the spider uses.
        final Spider spider = new Spider(mainExecutor, config, api, results, name, environment, memoryMonitoring);

        api.id1986286646(new id1702790497(results.id1986286646(), mainExecutor));
        api.id1986286646(new id1986286646(spider, mainExecutor));

        return spider;
    }

    private void stopResults() {
        // Reached only through the shutdown listener registered by the first factory.
        results.id185793919();
    }

    private void resetControllers() {
        // The outgoing controller's id1986286646 is called before it is discarded. The task runner
        // is then rebuilt on the same executor around the new controller.
        crawlController.id1986286646();
        crawlController = new id387761128(this);
        taskRunner = new id1717234228(executor, crawlController);
    }
}
