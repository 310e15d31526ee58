package seo.spider.ui;

/**
 * Start and stop of a crawl analysis run.
 */
public interface ProgressListener {

    void onStarted();

    /**
     * Counterpart of onStarted, for the end of the same run.
     */
    void onStopped();
}
