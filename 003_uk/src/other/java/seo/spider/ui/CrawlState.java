package seo.spider.ui;

public enum CrawlState {
    CLEARED,
    ACTIVE,
    PAUSED,
    CRAWL_COMPLETE
}
