package seo.spider.g;

/**
 * Receives the result of a robots download.
 */
public interface RobotsCallback {
    void onResult(final RobotsDownloadResult result);
}
