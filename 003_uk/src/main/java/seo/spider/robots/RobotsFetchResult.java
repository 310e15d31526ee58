package seo.spider.robots;

import java.net.URL;

/**
 * Holds the result of an HTTP download: the status code, status message, URL and file contents.
 */
public final class RobotsFetchResult {
    /**
     * The status code and message are kept as given. Deciding which codes count as a usable file
     * is left to the caller.
     */
    private final int statusCode;
    private final String statusMessage;
    private final URL url;
    private final String content;

    /**
     * An immutable value object; none of its values are checked here.
     */
    public RobotsFetchResult(final int statusCode, final String statusMessage, final URL url, final String content) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.url = url;
        this.content = content;
    }

    public final String getContent() {
        return content;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final String getStatusMessage() {
        return statusMessage;
    }

    public final URL getUrl() {
        return url;
    }
}
