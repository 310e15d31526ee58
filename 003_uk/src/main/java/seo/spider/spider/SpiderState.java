/*
 * Declares the set of events a spider state must handle: lifecycle (start, exit, pause, resume),
 * crawl and SERP loading, respidering and removal, crawl analysis and refiltering, saving, loading
 * and crawl-diff generation, API data requests, task completion, resource loading and storage or
 * disk alerts. Each implementation decides how it reacts to each event in its own phase. A state
 * that does not support an event can implement it as a no-op.
 */
package seo.spider.spider;

import java.io.File;
import java.util.List;

import seo.spider.fetch.FetchResult;
import seo.spider.util.memory.MemoryUsage;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.project.ControlRequest;
import uk.co.mivotor.utils.disk.DiskUsage;

interface SpiderState {

    /**
     * Name of the state, usable for logging or display.
     */
    String getName();

    /**
     * Whether this state counts as an active crawl.
     */
    boolean isActive();

    void start();
    void exit();
    /**
     * Receives the start command data, unlike the no-argument start().
     */
    void onStart(final SpiderStartData cmd);
    void pauseCrawl();
    void resume();
    void respider(final RespiderRequest urlSelectionData);
    void remove(final RespiderRequest urlSelectionData);
    void clearCrawlDiff();
    void startPostCrawlAnalysis();
    void stopCrawlAnalysis();

    void startRefilter(final CrawlAnalysisTask refilterTask);

    void stopRefilter();
    void loadSerpData(final SpiderSerpData serpData);

    void clear();

    void clearSerpData();

    void requestApiData();

    void loadCrawl(final File theFile);

    void cancelLoadCrawl();

    void continueLoadCrawl();

    void saveCrawl(final File theFile);

    void cancelSaveCrawl();

    void generateCrawlDiff(final CrawlDiffProjectKeys keys);

    void pauseLoadSerpData();
    void onIdle();
    void queueExtraUrls(final List<String> newList);

    void resumeLoadSerpData();

    /**
     * Requests API data for the given links from one connector.
     */
    void priorityRequestApiDataForService(final List<AbstractLink> abstractCacheableData,
                      final ApiConnector apiConnection);

    void onApiServicesComplete();

    /**
     * Reports whether the spider was active when a priority API request finished.
     */
    void apiPriorityRequestComplete(final boolean isActive);

    /**
     * Reports a finished spider task with its AMP data, fetch result and crawl result;
     * spiderTaskSkipped reports a skipped task without a crawl result.
     */
    void spiderTaskComplete(final AmpResult data,
                   final FetchResult context,
                   final CrawlResult result);

    void spiderTaskSkipped(final AmpResult data, final FetchResult context);

    void cancelGenerateCrawlDiff();

    /**
     * The answer about the URL is given through the callback rather than a return value.
     */
    void denyResourceLoad(final String url, final ResourceLoadCallback callback);

    void onStorageEvent(final MemoryUsage event);

    void onHighDiskUsage(final DiskUsage usage);

    void onControlRequest(final ControlRequest request);
}
