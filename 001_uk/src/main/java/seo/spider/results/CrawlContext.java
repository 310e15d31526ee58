package seo.spider.results;

import java.util.function.Function;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;

/**
 * Gives handlers access to crawl sessions by diff type and to the owning results manager.
 */
public final class CrawlContext {
    private final Function<DiffType, CrawlSession> stateLookup;
    private final ResultsManager owner;

    public CrawlContext(Function<DiffType, CrawlSession> stateLookup, ResultsManager owner) {
        this.stateLookup = stateLookup;
        this.owner = owner;
    }

    /**
     * The selected segment's index (1 for all URLs), of the current diff side when one is loaded,
     * otherwise of the main crawl: the index that the tabs' URL lists are kept under.
     */
    public int getLimit() {
        var crawl = stateLookup.apply(DiffType.DIFF_CURRENT);
        if (crawl == null) {
            crawl = stateLookup.apply(DiffType.CRAWL);
        }
        return crawl.getConfig().getSegmentsConfig().getNextSegmentId();
    }

    public SpiderConfigPersistableState getConfigState() {
        var crawl = stateLookup.apply(DiffType.CRAWL);
        return crawl.getConfig();
    }

    public SystemLevelConfig getSearchConfig() {
        var crawl = stateLookup.apply(DiffType.CRAWL);
        var config = crawl.getCrawlConfig();
        return config;
    }

    public CrawlSession getCrawlSession() {
        return stateLookup.apply(DiffType.CRAWL);
    }

    public CrawlSession getSession(DiffType diffType) {
        return stateLookup.apply(diffType);
    }

    public ResultsManager getResults() {
        return owner;
    }
}
