package seo.spider.ui;

/**
 * Represents the current status of the crawl in the application
 *
 */
public enum CrawlStatus {

    /**
     * Declaration order fixes ordinal(), so reordering changes any ordinal-based comparison.
     */
    CLEARED,

    ACTIVE,

    PAUSED,

    CRAWL_COMPLETE;

}
