package seo.spider.spider;

import java.io.File;
import java.util.List;

import seo.spider.request.RequestContext;
import seo.spider.util.event.UiEvent;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.MemorySpiderURL;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.utils.disk.DiskUsage;

/**
 * Each state handles every command; commands that do not apply are no-ops.
 */
interface SpiderState {

    String getStateName();

    /**
     * Entry hook run when the state becomes current.
     */
    void start();
    void stop();
    void startCrawl(final SpiderStartData cmd);
    void pause();
    void resume();
    void respider(final SpiderUrlSelectionData urlSelectionData);
    void removeUrls(final SpiderUrlSelectionData urlSelectionData);
    void clearCrawlDiff();
    void startAnalysis();
    void resumeLoadSerpData();

    void refilter(final CrawlAnalysisTask refilterTask);

    void markPending();
    void loadSerpData(final SpiderSerpData serpData);

    void abort();

    void cancel();

    void resumeSerpLoading();

    void loadCrawl(final File theFile);

    void pauseSerp();

    void cancelSerp();

    void saveCrawl(final File theFile);

    void reloadSerp();

    void applyDiff(final CrawlDiffProjectKeys keys);

    void continueSerp();
    /**
     * Periodic hook; some states use it to change state.
     */
    void tick();
    void filterUrls(final List<String> newList);

    void reloadUrls();

    void queueApiData(final List<AbstractLink> abstractCacheableData,
                      final ApiConnector apiConnection);

    /**
     * Signals that spidering should begin after API data has been fetched.
     */
    void startSpidering();

    void setActive(final boolean isActive);

    void queueData(final MemorySpiderURL data,
                   final RequestContext context,
                   final CrawlResult result);

    void queueDataDefault(final MemorySpiderURL data, final RequestContext context);

    void resetState();

    /**
     * The callback decides whether the URL may load.
     */
    void filterResource(final String url, final ResourceLoadGate callback);

    void onEvent(final UiEvent event);

    void onDiskUsage(final DiskUsage usage);
}
