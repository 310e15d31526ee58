/*
 * Receives the RobotsDownloadResult once a robots check has finished.
 */
package seo.spider.g;

import seo.spider.robots.RobotsDownloadResult;

public interface RobotsCallback {
    void onResult(final RobotsDownloadResult result);
}
