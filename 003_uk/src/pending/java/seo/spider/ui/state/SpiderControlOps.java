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
import seo.spider.spider.Spider;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Routes UI commands to the spider. Pause, resume and clear pick the spider call from the
 * configured mode.
 */
public class SpiderControlOps {

    private static final Logger log = LogManager.getLogger(SpiderControlOps.class);

    private final Spider spider;

    private final SpiderConfig config;
    private final CrawlSessionResults results;

    /**
     * All three dependencies are required; a null argument throws NullPointerException.
     */
    public SpiderControlOps(Spider spider, SpiderConfig config, CrawlSessionResults results) {
        this.spider = Objects.requireNonNull(spider);
        this.config = Objects.requireNonNull(config);
        this.results = Objects.requireNonNull(results);
    }

    public final void startSpider(String url) {
        // The single URL becomes a one-element list and is used for both arguments of UrlListItem.
        spider.start(new SpiderStartData(SpiderMode.SPIDER, config, results, Collections.singletonList(new UrlListItem(url, url))));
    }

    public final void startList(List<UrlListItem> urls) {
        spider.start(new SpiderStartData(SpiderMode.LIST, config, results, urls));
    }

    public final void startSerp(List<SerpFileLine> urls) {
        spider.start(new SpiderSerpData(config, urls));
    }

    public final void pause() {
        // The message is built only when debug logging is enabled.
        log.debug(() -> "SpiderControlOps pause()");
        // The mode is read on every call, so a later change in config takes effect. CRAWL_DIFF and
        // any other unlisted mode throw IllegalArgumentException.
        switch (config.getMode()) {
            case SERP  -> spider.pauseSerp();
            case SPIDER, LIST, API -> spider.pause();

            default -> throw new IllegalArgumentException("Unexpected value: " + config.getMode());
        }
    }

    public final void resumeSpider() {
        log.debug(() -> "SpiderControlOps resumeSpider()");
        // Same rule as pause: CRAWL_DIFF and other unlisted modes throw.
        switch (config.getMode()) {
            case SPIDER, LIST, API -> spider.resume();
            case SERP -> spider.resumeSerp();

            default -> throw new IllegalArgumentException("Unexpected value: " + config.getMode());
        }
    }

    public final void clear() {
        log.debug(() -> "SpiderControlOps clear()");
        // Never throws. SERP is stopped rather than cleared, CRAWL_DIFF clears the diff, and
        // unlisted modes do nothing.
        switch (config.getMode()) {
            case SPIDER, LIST, API -> spider.clear();
            case CRAWL_DIFF -> spider.clearDiff();
            case SERP -> spider.stopSerp();

            default -> {
            }
        }
    }

    public final void loadFile(File f) {
        spider.loadFile(f);
    }

    public final void startCrawl() {
        spider.startCrawl();
    }

    public final void saveFile(File file) {
        spider.saveFile(file);
    }

    public final void stopCrawl() {
        spider.stopCrawl();
    }

    public final void pauseComplete() {
        spider.pauseComplete();
    }

    public final void startDiff(CrawlDiffProjectKeys keys) {
        spider.startDiff(keys);
    }

    public final void resetSpider() {
        spider.reset();
    }

    /**
     * The rows are wrapped in RespiderRequest before being passed to the spider.
     */
    public final void respider(List<AbstractLink> rows) {
        spider.respider(new RespiderRequest(rows));
    }

    public final void refilter(List<AbstractLink> results) {
        spider.refilter(new RespiderRequest(results));
    }

    public final void stopAll() {
        spider.stopAll();
    }

    public final void apiRequest(List<AbstractLink> rows, ApiConnector api) {
        spider.apiRequest(rows, api);
    }

    public final void clearAnalysis() {
        spider.clearAnalysis();
    }

    public final void resumeCrawl() {
        spider.resumeCrawl();
    }

    public final void setTask(CrawlAnalysisTask task) {
        spider.setTask(task);
    }

    public final void clearLinks() {
        spider.clearLinks();
    }

}
