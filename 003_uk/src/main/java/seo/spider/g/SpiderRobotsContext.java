package seo.spider.g;

import java.net.URL;

/**
 * Data needed to configure spider downloads
 */
public final class SpiderRobotsContext {
    private final int timeout;
    private final String userAgent;
    private final URL url;
    private final String label;

    /**
     * An immutable value object; none of its values are checked here.
     */
    public SpiderRobotsContext(final int timeout, final String userAgent, final URL url, final String label) {
        this.timeout = timeout;
        this.userAgent = userAgent;
        this.url = url;
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

    public final int getTimeout() {
        return timeout;
    }

    public final String getUserAgent() {
        return userAgent;
    }

    public final URL getUrl() {
        return url;
    }
}
