/*
 * Crawl phases that FilterPanel.setDataSource hands to the current table strategy.
 */
package seo.spider.ui;

public enum CrawlStatus2 {
    CRAWLING,
    LOADING_FROM_DISK,
    SAVING_TO_DISK,
    ANALYSING_CRAWL
}
