/*
 * Turns UI state-machine requests into calls on a SpiderService, bound to one SpiderConfig and one
 * CrawlSessionResults that are checked for null at construction. The start methods wrap their
 * input into SpiderStartData or SpiderSerpData. pause, resumeSpider and clear choose the spider
 * call from config.getMode() at the moment of the call, so the mode must already be set. The
 * remaining methods forward a single call each.
 */
package seo.spider.ui.state;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.io.SerpFileLine;
import seo.spider.io.UrlListItem;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.SpiderStartData;
import seo.spider.spider.SpiderSerpData;
import seo.spider.spider.RespiderRequest;
import seo.spider.spider.SpiderService;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.data.AbstractLink;

public class SpiderControlOps {

    private static final Logger log = LogManager.getLogger(SpiderControlOps.class);

    private final SpiderService spider;

    private final SpiderConfig config;
    private final CrawlSessionResults results;

    public SpiderControlOps(SpiderService spider, SpiderConfig config, CrawlSessionResults results) {
        this.spider = Objects.requireNonNull(spider);
        this.config = Objects.requireNonNull(config);
        this.results = Objects.requireNonNull(results);
    }

    public final void startSpider(String url) {
        // Spider mode starts from one seed, and the URL fills both fields of its UrlListItem.
        spider.start(new SpiderStartData(SpiderMode.SPIDER, config, results, Collections.singletonList(new UrlListItem(url, url))));
    }

    public final void startList(List<UrlListItem> urls) {
        spider.start(new SpiderStartData(SpiderMode.LIST, config, results, urls));
    }

    public final void startSerp(List<SerpFileLine> urls) {
        spider.loadSerpData(new SpiderSerpData(config, urls));
    }

    public final void pause() {
        log.debug(() -> "SpiderControlOps pause()");
        // SERP pauses the SERP load, and the three crawling modes pause the crawl. Any other mode,
        // such as CRAWL_DIFF, throws IllegalArgumentException.
        switch (config.getMode()) {
            case SERP  -> spider.pauseLoadSerpData2();
            case SPIDER, LIST, API -> spider.pauseCrawl2();

            default -> throw new IllegalArgumentException("Unexpected value: " + config.getMode());
        }
    }

    public final void resumeSpider() {
        log.debug(() -> "SpiderControlOps resumeSpider()");
        // Same split as pause, so CRAWL_DIFF and other unlisted modes throw here as well.
        switch (config.getMode()) {
            case SPIDER, LIST, API -> spider.resumeCrawl2();
            case SERP -> spider.resumeLoadSerpData2();

            default -> throw new IllegalArgumentException("Unexpected value: " + config.getMode());
        }
    }

    public final void clear() {
        log.debug(() -> "SpiderControlOps clear()");
        // Never throws. CRAWL_DIFF clears the diff, SERP clears the SERP data, and unlisted modes do
        // nothing.
        switch (config.getMode()) {
            case SPIDER, LIST, API -> spider.clearCrawl2();
            case CRAWL_DIFF -> spider.clearCrawlDiff2();
            case SERP -> spider.clearSerpData2();

            default -> {
            }
        }
    }

    public final void loadFile(File f) {
        spider.loadCrawl(f);
    }

    public final void showCrawlStarted() {
        spider.continueLoadCrawl2();
    }

    public final void saveFile(File file) {
        spider.saveCrawl(file);
    }

    public final void save() {
        // Forwards to cancelSaveCrawl2.
        spider.cancelSaveCrawl2();
    }

    public final void cancelLoading() {
        spider.cancelLoadCrawl2();
    }

    public final void startDiff(CrawlDiffProjectKeys keys) {
        spider.generateCrawlDiff(keys);
    }

    public final void cancelAnalysis() {
        spider.cancelGenerateCrawlDiff();
    }

    /**
     * The rows are wrapped in RespiderRequest before being passed to the spider.
     */
    public final void respider(List<AbstractLink> rows) {
        // Calls spider.remove. refilter below builds the same wrapper but calls spider.respider.
        spider.remove(new RespiderRequest(rows));
    }

    public final void refilter(List<AbstractLink> results) {
        spider.respider(new RespiderRequest(results));
    }

    public final void stopAll() {
        // Calls spider.requestApiData. StoppingState.requestApiData reaches this only when at
        // least one API is active.
        spider.requestApiData();
    }

    public final void apiRequest(List<AbstractLink> rows, ApiConnector api) {
        // Sends a priority request for just the given rows to one connector.
        spider.priorityRequestApiDataForService(rows, api);
    }

    public final void clearAnalysis() {
        // Calls startCrawlAnalysis2. StoppingState.onStarted uses it before entering
        // InactiveCrawlAnalysisState.
        spider.startCrawlAnalysis2();
    }

    public final void resumeCrawl() {
        // Calls stopCrawlAnalysis2.
        spider.stopCrawlAnalysis2();
    }

    public final void setTask(CrawlAnalysisTask task) {
        // Gives the task to the spider to run. Callers in this package then enter a RefilterState
        // for the same task.
        spider.runAnalysisTask(task);
    }

    public final void clearSelection() {
        // Calls stopRefilter on the spider.
        spider.stopRefilter();
    }

}
