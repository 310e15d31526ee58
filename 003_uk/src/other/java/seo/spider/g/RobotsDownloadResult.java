/*
 * Immutable carrier for a finished robots.txt download: the fetched URL, the cache key from
 * RobotsTxtManager.keyFor and the parsed rules.
 */
package seo.spider.g;

import java.net.URL;

public final class RobotsDownloadResult {
    private URL url;
    private String key;
    private RobotsTxt robotsTxt;

    public RobotsDownloadResult(final URL url, final String key, final RobotsTxt robotsTxt) {
        this.url = url;
        this.key = key;
        this.robotsTxt = robotsTxt;
    }

    public final URL getUrl() {
        return url;
    }

    public final String getKey() {
        return key;
    }

    public final RobotsTxt getRobotsTxt() {
        return robotsTxt;
    }
}
