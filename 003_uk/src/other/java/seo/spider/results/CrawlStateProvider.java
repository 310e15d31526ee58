/*
 * Looks up crawl results by storage type through a function given at construction, and hands out
 * the results manager given with it. Most getters read the CRAWL results; getRevision prefers
 * DIFF_CURRENT and falls back to CRAWL when the function returns null for it.
 */
package seo.spider.results;

import java.util.function.Function;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;

/**
 * Gives access to the crawl results of each storage type and to the results manager.
 */
public final class CrawlStateProvider {
    /**
     * Applied anew on every getter call; no result is cached here and neither argument is
     * null-checked.
     */
    private final Function<CrawlStorageType, CrawlResults2> stateByType;
    private final ResultsManager2 settings;
    
    public CrawlStateProvider(Function<CrawlStorageType, CrawlResults2> stateByType, ResultsManager2 settings) {
        this.stateByType = stateByType;
        this.settings = settings;
    }
    
    public final int getRevision() {
        // If both lookups return null, the chained call on the next lines throws
        // NullPointerException.
        CrawlResults2 crawlResults = stateByType.apply(CrawlStorageType.DIFF_CURRENT);
        if (crawlResults == null) {
            crawlResults = stateByType.apply(CrawlStorageType.CRAWL);
        }
        return crawlResults.getPersistableState().getSegmentsConfig().getRevision();
    }
    
    public final SpiderConfigPersistableState getConfig() {
        return stateByType.apply(CrawlStorageType.CRAWL).getPersistableState();
    }
    
    public final SystemLevelConfig getConfigState() {
        return stateByType.apply(CrawlStorageType.CRAWL).getAppConfig();
    }
    
    public final CrawlResults2 getCrawlState() {
        return stateByType.apply(CrawlStorageType.CRAWL);
    }
    
    public final CrawlResults2 getState(CrawlStorageType type) {
        return stateByType.apply(type);
    }
    
    public final ResultsManager2 getSettingsProvider() {
        return settings;
    }
}
