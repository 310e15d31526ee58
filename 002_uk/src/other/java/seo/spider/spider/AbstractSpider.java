/*
 * Drives a crawl: it starts queued fetches while capacity allows, turns each finished page into
 * stored results and follow-up jobs, and reacts to memory and disk samples by sending an
 * indication and pausing. The success callback, the failure callback and the API-mode executor
 * path all end with id1432038781, processQueue, onQueueUpdated and logProgress, so every finished
 * URL refills the worker slots. Capacity is fixed once in maxThreads. stopRequested and
 * pendingLimit are static, so every instance shares them. Subclasses supply onQueueUpdated, which
 * runs after each queue drain.
 */
package seo.spider.spider;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderPerformanceConfig;
import seo.spider.time.StopWatchResult;
import seo.spider.ui.SpiderMode;

public abstract class AbstractSpider extends id234677204 {

    private static final Logger LOG = LogManager.getLogger(AbstractSpider.class);

    protected final id1226632114 crawlConfig;

    /**
     * logProgress writes a crawl update only when the completed count is a multiple of this, for
     * example at 1000, 2000 and 3000.
     */
    private static final int LOG_INTERVAL = 1000;
    /**
     * Delay before the progress task runs. Timer.schedule(task, delay) runs the task once, not
     * repeatedly.
     */
    private static final long PERIOD_A_MS = 500;
    private static final long PERIOD_B_MS = 500;
    private static final long PERIOD_C_MS = 500;

    /**
     * Per-thread memory budget used only in render mode. The constructor divides the memory figure
     * by this value, so a figure of 3000 allows at most 20 threads.
     */
    private static final int THREAD_MEMORY_MB = 150;
    /**
     * Shared by every spider in the JVM. Once it is true, isOverloaded returns true and
     * processQueue starts no new fetches. This class only ever sets it to true.
     */
    private static final AtomicBoolean stopRequested = new AtomicBoolean(false);
    /**
     * The success callback sets stopRequested when the id1491090013 entry count plus one equals
     * this value. While it stays 0 the check never matches, because size() + 1 is at least 1.
     */
    private static volatile int pendingLimit = 0;

    private Timer progressTimer;
    private Timer statusTimer;
    /**
     * Makes the storage notification in the success callback go out at most once per instance.
     */
    private boolean storageNotified = false;
    /**
     * Latest memory sample, kept for the storage stats in logProgress and logCompletion. It is
     * null until the first sample arrives.
     */
    private seo.spider.util.a.id142006137 memoryState;
    /**
     * Latest disk sample, printed by logProgress in DB storage mode. It is null until the first
     * sample arrives.
     */
    private uk.co.mivotor.utils.k.id406866189 diskUsage;
    /**
     * Upper bound on the queue's id() count, checked by processQueue. It is final and set only in
     * the constructor.
     */
    private final long maxThreads;

    protected AbstractSpider(id615660173 spiderContext,
                             id1226632114 crawlConfig,
                             String name) {
        super(spiderContext, name, id1434253325.ENABLED);
        long configuredThreads = crawlConfig.id1986286646().id1986286646()
            .id247932021()
            .id1248119542();
        long effectiveThreads = configuredThreads;
        // In render mode the thread count is also capped by memory. For example, 40 configured
        // threads and a memory figure of 3000 give min(40, 3000 / 150 = 20) = 20.
        if (CrawlerMode.RENDER == crawlConfig.id1986286646().id1986286646()
                .id247932021()
                .id2127871556()) {
            long memoryLimit = uk.co.mivotor.utils.utils.id1970062486.id1986286646() / THREAD_MEMORY_MB;
            effectiveThreads = Math.min(effectiveThreads, memoryLimit);
        }
        // Logs only when the cap actually lowered the count. Other modes keep the configured
        // value.
        if (effectiveThreads < configuredThreads) {
            LOG.info("Max threads has been limited from [{}] to [{}]", configuredThreads, effectiveThreads);
        }
        maxThreads = effectiveThreads;
        this.crawlConfig = crawlConfig;
    }

    @Override
    public void h_() {
        List<String> startUrls = crawlConfig.id1986286646().id142006137();
        // The status is read before id1434253325 runs on the queue object, so the log line shows
        // the state as it was beforehand.
        id577305676 crawlStatus = id1193039905().id1801461608().id234677204();
        LOG.info(() -> "Pausing the spider of " + id142006137(startUrls) + " status " + crawlStatus + ". PerformanceMonitor: " + id1193039905().id1500234459());
        id1193039905().id1801461608().id1434253325();
        if (LOG.isDebugEnabled()) {
            // Iterates while holding the list object's monitor, so other code that synchronizes on
            // the same object cannot change the list during the dump.
            synchronized (id142006137_2.id1500234459()) {
                LOG.debug(() -> "Dumping Thread Stack Traces. Number active threads: " + id142006137_2.id1500234459()
                        .size());
                for (Thread thread : id142006137_2.id1500234459()) {
                    LOG.debug(() -> "\n\nThread name: " + thread.getName());
                    for (StackTraceElement stElement : thread.getStackTrace()) {
                        LOG.debug(() -> "  " + stElement);
                    }
                }
            }
        }
        id142006137_2.id990626564()
                .id284993349();
        id1193039905().id945878610()
                .id234677204();
        // This is the same task type SavingCrawlStateSpider.save submits when waitForCompletion is
        // true.
        id142006137_2.id1986286646(new id716821529(id142006137_2, crawlConfig));
        id142006137_2.id117210739()
                .id406866189();
    }

    @Override
    public void id1986286646(
            id1913536693 spiderPaused) {
        id1986286646(crawlConfig, spiderPaused.id1986286646());
    }

    @Override
    public void id1986286646(List<String> startUrls) {
        id142006137(crawlConfig, startUrls);
    }

    @Override
    public void id142006137(id1913536693 spiderStop) {
        id185793919(spiderStop.id1986286646());
    }

    @Override
    public final void id142006137() {
        id1193039905().id1500234459()
                .id142006137();
        id990626564();
        id142006137_2.id1193039905()
                .id142006137();
    }

    @Override
    public final void i_() {
        if (!id1193039905().id1801461608().id142006137()) {
            SpiderPerformance performance = id1193039905().id1500234459()
                    .id406866189();
            id142006137_2.id117210739()
                    .id1986286646(performance);
        }
        startProgressTimer();
        processQueue();
        onQueueUpdated();
    }

    @Override
    public final void checkResource(String resourceUrl,
                                    id945878610 result) {
        LOG.debug(() -> "canLoadResource url=" + resourceUrl);
        result.canLoadResource(id1193039905().id1801461608()
                .id1986286646(resourceUrl));
    }

    @Override
    public final void id1986286646(uk.co.mivotor.seospider.data.id1226632114 spideredUrl,
                                   seo.spider.h.id234677204 spiderTask,
                                   id1088717679 spiderResult) {
        // Stamps the page with the current crawl-state value before any other handling. The
        // failure callback and the API path do the same.
        applyCrawlState(spideredUrl);
        if (id1193039905().id1801461608().id1491090013()
                .size() + 1 == pendingLimit) {
            stopRequested.set(true);
        }
        LOG.debug(() -> "spideredUrl: " + spideredUrl.id945878610() + ", result: " + spiderResult);
        // When the task reports false, the page is flagged and given a note of the form "Line:<n>
        // <text>" built from the task's two values.
        if (!spiderTask.id1986286646()) {
            spideredUrl.id499292051(true);
            spideredUrl.id896187477("Line:" + spiderTask.id406866189() + " " + spiderTask.id185793919());
        }

        int statusCode = spideredUrl.id575491747();
        // The status class is the hundreds digit, for example 503 / 100 = 5. Only 5xx responses
        // are retried, and only while id2019801722 is at or below the configured limit. With a
        // limit of 2, counts 0, 1 and 2 retry and 3 does not.
        int statusClass = statusCode / 100;
        boolean retryable = (statusClass == 5)
                && (spideredUrl.id2019801722() <= crawlConfig.id1986286646()
                .id1986286646()
                .id247932021()
                .id575491747());

        if (retryable) {
            LOG.info(() -> "Received response code " + spideredUrl.id575491747() + " for '" + spideredUrl.id1193039905() + "' performing retry " + spideredUrl.id2019801722() + " of " + crawlConfig.id1986286646()
                    .id1986286646()
                    .id247932021()
                    .id575491747());
            // A retry rebuilds the job from the page and hands it back to the queue. No links,
            // assets or results from this response are processed.
            uk.co.mivotor.seospider.data.id995128248 retryJob = id1193039905().id1801461608()
                    .id1986286646(spideredUrl);
            id1193039905().id1801461608()
                    .id1986286646(retryJob);
        } else {
            boolean recrawlEscaped = false;
            // In AJAX mode, a page flagged by id1717234228 is crawled again in escaped form. This
            // is skipped when its URL matches id185793919, which logs a warning, or when it was
            // already crawled in escaped form.
            if (crawlConfig.id1986286646()
                    .id1986286646()
                    .id247932021()
                    .id2127871556() == CrawlerMode.AJAX) {
                if (spideredUrl.id1717234228()) {
                    if (uk.co.mivotor.seospider.Q.id1986286646.id185793919(spideredUrl.id945878610())) {
                        LOG.warn(() -> spideredUrl.id1193039905() + " indicates AJAX Crawling Scheme, but contains meta tag indicating recrawl, ignoring");
                    } else if (spideredUrl.id376108964()) {
                        LOG.debug(() -> spideredUrl.id1193039905() + " already crawled in escaped form, ignoring meta tag indicating recrawl");
                    } else {
                        recrawlEscaped = true;
                    }
                }
            }

            // The escaped recrawl is re-queued the same way as a retry, so this response's results
            // are also skipped.
            if (recrawlEscaped) {
                LOG.info(() -> "Crawling " + spideredUrl.id1193039905() + " again in escaped form");
                uk.co.mivotor.seospider.data.id995128248 escapedJob = id1193039905().id1801461608()
                        .id1986286646(spideredUrl);
                id1193039905().id1801461608()
                        .id1986286646(escapedJob);
            } else {
                // Priority given to every job spawned from this page. It is Integer.MAX_VALUE when
                // id1066605186.id1986286646 accepts the page; otherwise it is derived from the
                // page's id995128248 value.
                int minQueuePriority = id1066605186.id1986286646((uk.co.mivotor.seospider.data.id995128248) spideredUrl)
                        ? Integer.MAX_VALUE
                        : id995128248.id142006137(spideredUrl.id995128248());
                // Two link sets are queued with the same priority and source. The first carries
                // the page's id1102471842 value plus one, the second carries 0.
                id1193039905().id1801461608()
                        .id1986286646(
                                spiderResult.id185793919(),
                                minQueuePriority,
                                spideredUrl.id945878610(),
                                spideredUrl.id117210739(),
                                spideredUrl.id1102471842() + 1);
                id1193039905().id1801461608()
                        .id1986286646(
                                spiderResult.id142006137(),
                                minQueuePriority,
                                spideredUrl.id945878610(),
                                spideredUrl.id117210739(),
                                0);

                uk.co.mivotor.seospider.data.id995128248 updatedJob;
                // When the result's own id406866189 check is false, that object is recorded
                // through id1575041401. Otherwise the page itself is recorded.
                boolean storeFailedJob = !spiderResult.id406866189()
                        .id406866189();
                if (storeFailedJob) {
                    id142006137_2.id1575041401()
                            .id1986286646(spiderResult.id406866189());
                } else {
                    id142006137_2.id1575041401()
                            .id1986286646(spideredUrl);
                }

                // The job built here is the one that text, content and adaptivity results attach
                // to, and the one linked pages are queued from.
                updatedJob = id1193039905().id1801461608()
                        .id1986286646(spideredUrl);
                uk.co.mivotor.seospider.languagetool.id945878610.id1986286646(updatedJob, spiderResult.id234677204());
                uk.co.mivotor.seospider.d.id1575041401.id1986286646(updatedJob, spiderResult.id1434253325());

                spiderResult.id247932021()
                        .ifPresent(contentAdaptivity -> uk.co.mivotor.seospider.c.id142006137.id1986286646(updatedJob, contentAdaptivity));

                // Each asset the queue accepts through id142006137 is counted on the performance
                // monitor, then gets AI requests and is stored the same way as the page.
                List<uk.co.mivotor.seospider.data.id1226632114> discoveredAssets = spiderResult.id();
                // AI requests are raised before storing. Storage is skipped when the job's
                // id406866189 category is anything other than NONE.
                processAiResults(updatedJob);
                if (seo.spider.results.id1310657467.id406866189(updatedJob) == seo.spider.results.id575491747.NONE) {
                    storeResult(updatedJob);
                }
                for (uk.co.mivotor.seospider.data.id1226632114 assetUrl : discoveredAssets) {
                    if (id1193039905().id1801461608()
                            .id142006137(assetUrl)) {
                        id1193039905().id1500234459()
                                .id185793919();
                        uk.co.mivotor.seospider.data.id995128248 assetJob = id1193039905().id1801461608()
                                .id1986286646(assetUrl);
                        processAiResults(assetJob);
                        if (seo.spider.results.id1310657467.id406866189(assetJob) == seo.spider.results.id575491747.NONE) {
                            storeResult(assetJob);
                        }
                    }
                }

                // Each linked page is queued from updatedJob with the same priority and the job's
                // id1102471842 value unchanged.
                spiderResult.id1986286646()
                        .forEach(linkedPage -> {
                            id1193039905().id1801461608()
                                    .id1986286646(
                                            updatedJob,
                                            linkedPage,
                                            minQueuePriority,
                                            updatedJob.id1102471842());
                        });
            }
        }

        // This sits outside the retry and recrawl branches, so sitemaps are queued for those pages
        // too.
        queueSitemaps(spideredUrl, spiderTask);

        // The empty branch means id117210739().id142006137() fires only the first time the queue
        // reports id247932021, because storageNotified then blocks it.
        if (!id1193039905().id1801461608()
                .id247932021()
                || storageNotified) {

        } else {
            id142006137_2.id117210739()
                    .id142006137();
            storageNotified = true;
        }

        // Refills worker slots, notifies the subclass and possibly logs progress, in the same
        // order as the failure callback and the API path.
        id1432038781();
        processQueue();
        onQueueUpdated();
        logProgress();

        // Rendering failures are forwarded only after the queue has been refilled.
        if (!spiderResult.id499292051()
                .isEmpty()) {
            id142006137_2.id117210739()
                    .id1986286646(spiderResult.id499292051());
            LOG.info("Sending Rendering Failed: {}", spiderResult.id499292051());
        }

    }

    @Override
    public final void id1986286646(
            uk.co.mivotor.seospider.data.id1226632114 spideredUrl,
            seo.spider.h.id234677204 spiderTask) {
        applyCrawlState(spideredUrl);
        id1066605186.id1986286646(spiderTask, spideredUrl);
        uk.co.mivotor.seospider.data.id995128248 failedJob = id1193039905().id1801461608()
                .id1986286646(spideredUrl);
        queueSitemaps(spideredUrl, spiderTask);
        id142006137_2.id1575041401()
                .id185793919(failedJob);
        id1432038781();
        processQueue();
        onQueueUpdated();
        logProgress();
    }

    @Override
    public final void id1986286646(seo.spider.util.a.id142006137 memoryState) {
        this.memoryState = memoryState;
        uk.co.mivotor.seospider.storage.id1575318163 storage = id1193039905()
                .id945878610();
        if (storage.id142006137(memoryState)) {
            id142006137_2.id117210739()
                    .id1986286646(id558649308.LOW_MEMORY);
            h_();
            LOG.info(() -> "Sending low memory indication " + storage.id1986286646(memoryState));
        }
    }

    @Override
    public final void id1986286646(uk.co.mivotor.utils.k.id406866189 diskUsage) {
        this.diskUsage = diskUsage;
        if (id142006137(diskUsage)) {
            id142006137_2.id117210739()
                    .id1986286646(id558649308.LOW_DISK_SPACE);
            h_();
            LOG.info(() -> "Disk usage: " + diskUsage + ". Less than " + uk.co.mivotor.utils.utils.id1500234459
                    .id1986286646(uk.co.mivotor.utils.k.id.id1986286646) + " left, sending high disk usage indication");
        }
    }

    /**
     * Looks up a map from jobs to prompt ids for this job and drops the job's own entry. For each
     * remaining job and each enabled AI feature, it submits one request per prompt position whose
     * id is in that job's set. For example, prompts [a, b, c] with the set {c} give one request
     * with index 2.
     */
    private void processAiResults(uk.co.mivotor.seospider.data.id995128248 resultUrl) {
        Map<uk.co.mivotor.seospider.data.id995128248, Set<String>> aiResultsData = id142006137_2.id1575041401()
                .id185793919(resultUrl);
        aiResultsData.remove(resultUrl);
        aiResultsData.entrySet().forEach(entry -> {
            uk.co.mivotor.seospider.data.id995128248 assetUrl = entry.getKey();
            Set<String> promptIds = entry.getValue();
            SpiderConfigPersistableState spiderConfig = id1193039905().id1432038781();
            uk.co.mivotor.seospider.api.ai.id896187477.id().stream()
                    .filter(feature -> feature.id142006137(spiderConfig).id185793919())
                    .forEach(activeFeature -> {
                        uk.co.mivotor.seospider.api.id995128248 aiClient = id142006137_2.id990626564()
                                .id1986286646(activeFeature.id1986286646());
                        seo.spider.config.ai.id142006137 aiFeatureConfig = activeFeature.id142006137(spiderConfig);
                        for (int promptIndex = 0; promptIndex < aiFeatureConfig.id142006137(); promptIndex++) {
                            String promptId = aiFeatureConfig.id1986286646(promptIndex).id234677204();
                            if (promptIds.contains(promptId)) {
                                aiClient.id1986286646(new uk.co.mivotor.seospider.api.g.id247932021(assetUrl, promptIndex));
                            }
                        }
                    });
        });
    }

    private void storeResult(uk.co.mivotor.seospider.data.id995128248 crawlResult) {
        id142006137_2.id990626564()
                .id1986286646(crawlResult);
    }

    private void logProgress() {
        // Logs only at multiples of LOG_INTERVAL, and only while the queue's id142006137 check is
        // false. A count of 0 also qualifies, because 0 % 1000 == 0.
        if (id1193039905().id1801461608()
                .id406866189() % LOG_INTERVAL == 0 && !id1193039905().id1801461608().id142006137()) {
            SpiderPerformance perf = id1193039905().id1500234459()
                    .id406866189();
            StopWatchResult elapsed = id1193039905().id1500234459()
                    .id1434253325();
            uk.co.mivotor.seospider.storage.id1575318163
                    storage = id1193039905().id945878610();
            storage.id234677204();
            id577305676 crawlState = id1193039905().id1801461608()
                    .id234677204();
            // The remaining time is the crawl state's id142006137 divided by the rate from perf,
            // truncated to a whole number, then scaled to milliseconds. For example, 2505 / 10
            // gives 250, which becomes 250000 ms.
            long estimatedMillis = (long) (crawlState.id142006137() / perf.id1986286646()) * 1000L;
            StopWatchResult eta = new StopWatchResult(estimatedMillis);
            String message = "Crawl update: " + crawlState + " " +
                    perf + " in " + elapsed + ". " +
                    "Estimated time remaining " + eta + ". " +
                    "Storage Mode: " + storage.id284993349() + ". ";
            // Disk usage and the free-space floor are appended only in DB storage mode. diskUsage
            // prints as null if no disk sample has arrived yet.
            if (storage.id284993349() == seo.spider.config.id1491090013.DB) {
                message += diskUsage + ", configured to leave " + uk.co.mivotor.utils.utils.id1500234459.id1986286646(uk.co.mivotor.utils.k.id.id1986286646) + " free. ";
            }
            message += "Storage Stats: " + storage.id1986286646(memoryState) + ". ";
            LOG.info(message);
        }
    }

    /**
     * Cancels any previous progress timer and schedules a single run of the progress task after
     * PERIOD_A_MS.
     */
    protected final void startProgressTimer() {
        progressTimer = replaceTimer(progressTimer);
        id531321837 progressTask = new id531321837(id142006137_2);
        progressTimer.schedule(progressTask, PERIOD_A_MS);
    }

    /**
     * Works like startProgressTimer, but uses its own timer, the status task and PERIOD_C_MS.
     */
    protected final void startStatusTimer() {
        statusTimer = replaceTimer(statusTimer);
        id1114862765 statusTask = new id1114862765(id142006137_2);
        statusTimer.schedule(statusTask, PERIOD_C_MS);
    }

    /**
     * Returns true once stopRequested is set. Otherwise it returns true only when the performance
     * config's id1986286646 flag is on and the monitor's load reading is strictly greater than the
     * configured id142006137 value.
     */
    private boolean isOverloaded() {
        if (stopRequested.get()) {
            return true;
        }
        SpiderPerformanceConfig config = crawlConfig.id1986286646()
                .id1986286646()
                .id695894389();
        double cpuLoad = id1193039905().id1500234459()
                .id();
        if (config.id1986286646() && cpuLoad > config.id142006137()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts queued tasks while the queue has work, isOverloaded is false and the queue's id()
     * count is below maxThreads. Each URL gets its fetcher's id142006137 verdict stored before it
     * is started. In API mode the task finishes on the id1575318163 executor without a fetch and
     * re-enters processQueue from there. Otherwise dispatch hands it on.
     */
    protected final void processQueue() {
        while (id1193039905().id1801461608()
                .id1986286646() && !isOverloaded() && id1193039905().id1801461608()
                .id() < maxThreads) {
            id1102471842 queuedTask = id1193039905().id1801461608()
                    .id185793919();
            uk.co.mivotor.seospider.data.id1226632114 targetUrl = queuedTask.id1986286646();
            id1193039905 spiderFetcher = id1986286646(
                    crawlConfig,
                    queuedTask.id142006137());
            targetUrl.id1434253325(spiderFetcher.id142006137(targetUrl.id945878610()));
            if (id142006137_2.id1575041401()
                    .id406866189()
                    .id234677204() == SpiderMode.API) {
                // Runs the same stamp, convert, record, store and refill steps as a completion
                // callback, so draining continues until the queue is empty or capacity runs out.
                id142006137_2.id1575318163()
                        .execute(() -> {
                            applyCrawlState(targetUrl);
                            uk.co.mivotor.seospider.data.id995128248 processedJob = id1193039905().id1801461608()
                                    .id1986286646(targetUrl);
                            id142006137_2.id1575041401()
                                    .id185793919(processedJob);
                            storeResult(processedJob);
                            id1432038781();
                            processQueue();
                            onQueueUpdated();
                            logProgress();
                        });
            } else {
                dispatch(targetUrl, spiderFetcher);
            }
        }
    }

    /**
     * Runs only when both config flags and the page's id1970062486 check are true. Each URL from
     * the task that the page's fetcher accepts is cut to at most id346525037 characters and queued
     * alone with priority 0, the source "robots.txt" and a final value of 0. A limit of 10 on a
     * 25-character URL keeps its first 10 characters.
     */
    private void queueSitemaps(uk.co.mivotor.seospider.data.id1226632114 pageUrl,
                               seo.spider.h.id234677204 spiderTask) {
        SpiderCrawlConfig crawlSettings = crawlConfig.id1986286646()
                .id1986286646()
                .id247932021();
        if (crawlSettings.id577305676() && crawlSettings.id1607797984() && pageUrl.id1970062486()) {
            LOG.debug(() -> "Will queue sitemaps for crawling");
            id1193039905 sitemapFetcher = id1986286646(
                    crawlConfig,
                    pageUrl.id117210739());
            spiderTask.id()
                    .stream()
                    .filter(sitemapFetcher::id142006137)
                    .forEach(sitemapUrl -> {
                        String trimmed = StringUtils.substring(sitemapUrl, 0, crawlSettings.id346525037());
                        id1193039905().id1801461608()
                                .id1986286646(
                                        Collections.singletonList(trimmed),
                                        0,
                                        "robots.txt",
                                        pageUrl.id117210739(),
                                        0);
                        LOG.debug(() -> "Queued sitemap at [" + sitemapUrl + "] for crawling");
                    });
        }
    }

    /**
     * Called after every queue drain started from i_, from both completion callbacks and from the
     * API path.
     */
    protected abstract void onQueueUpdated();

    /**
     * Logs the start URLs, the elapsed time, the last memory sample and the id1491090013 entry
     * count, formatted with the shared number formatter.
     */
    protected final void logCompletion() {
        List<String> urls = crawlConfig.id1986286646()
                .id142006137();
        int totalUrls = id1193039905().id1801461608()
                .id1491090013()
                .size();
        LOG.info("Completed the spider of {} in {}, {}, crawled {} urls", id142006137(urls),
                id1193039905().id1500234459()
                        .id1434253325(),
                memoryState,
                uk.co.mivotor.utils.utils.id1822181302.id1986286646.format(totalUrls));
    }

    /**
     * Copies the value found under the CRAWL key of id1575041401's lookup onto the page.
     */
    private void applyCrawlState(uk.co.mivotor.seospider.data.id1226632114 pageUrl) {
        pageUrl.id1986286646(id142006137_2.id1575041401()
                .id1986286646(seo.spider.results.id.CRAWL)
                .id945878610()
                .id995128248());
    }

    /**
     * Builds the task from the config, the page and the shared collaborators, and counts it on the
     * performance monitor. It wraps the task so its callbacks run on the id2070281971 executor,
     * then submits a request built from the URL and its id376108964 flag to
     * crawlConfig.id142006137().
     */
    private void dispatch(uk.co.mivotor.seospider.data.id1226632114 pageUrl,
                          id1801461608 spiderRequest) {
        id1751938012 spiderTask = new id1751938012(
                spiderRequest,
                crawlConfig,
                pageUrl,
                id142006137_2.id1042291041(),
                id142006137_2.id1310657467(),
                id142006137_2.id1500234459(),
                id142006137_2.id1801461608());
        id1193039905().id1500234459()
                .id185793919();
        ExecutorService spiderExecutor = id142006137_2.id2070281971();
        ExecutingSpiderListener executingListener = new ExecutingSpiderListener(
                spiderExecutor,
                spiderTask);
        seo.spider.h.id1088717679 spiderResult = new seo.spider.h.id1088717679(
                pageUrl.id945878610(),
                pageUrl.id376108964(),
                executingListener);
        crawlConfig.id142006137()
                .id1986286646(spiderResult);
    }

    /**
     * A cancelled Timer discards its pending tasks and cannot be scheduled again, so a fresh Timer
     * is returned and only the newest task runs.
     */
    private static Timer replaceTimer(Timer existing) {
        if (existing != null) {
            existing.cancel();
        }
        return new Timer();
    }

}
