package uk.co.mivotor.ui.crawls;

/**
 * Callbacks around a long-running crawl operation, such as an export.
 */
public interface CrawlsHandler {
    /**
     * Called when the operation starts
     */
    void onStart();

    /**
     * Called when the operation finishes
     */
    void onFinish();
}
