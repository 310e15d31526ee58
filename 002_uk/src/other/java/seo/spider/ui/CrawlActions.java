/*
 * Callbacks for starting and stopping a crawl, with no arguments.
 */
package seo.spider.ui;

public interface CrawlActions {
    void onStart();
    void onStop();
}
