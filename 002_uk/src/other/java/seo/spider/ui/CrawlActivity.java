/*
 * Four crawl activities: crawling, loading, saving to disk, analysing.
 */
package seo.spider.ui;

public enum CrawlActivity {
    CRAWLING,
    LOADING_FROM_DISK,
    SAVING_TO_DISK,
    ANALYSING_CRAWL
}
