/*
 * Wraps a RedirectFollower for a robots.txt URL, exposes its connection, and judges whether the
 * response can be read as a robots file. The response counts as usable only when the follower
 * reports success and its summary string passes as text, so both conditions must hold before the
 * body is read.
 */
package seo.spider.g;

import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.spider.AsyncUrlChecker;
import uk.co.mivotor.seospider.network.RedirectFollower;
import uk.co.mivotor.utils.mime.ContentType2;

class RobotsDownloader {

    private final static Logger LOG = LogManager.getLogger(RobotsDownloader.class);
    private final RedirectFollower redirectFollower;

    RobotsDownloader(final URL url, final SpiderConfig spiderConfig, final AsyncUrlChecker asyncUrlChecker) {
        redirectFollower = new RedirectFollower(url, "robots.txt", spiderConfig, asyncUrlChecker);
    }

    public final boolean isValidRobotsResponse() {

        final String redirectSummary = redirectFollower.getRedirectSummary();
        // An empty summary counts as text, so a response with no type information is still
        // accepted.
        final boolean isTextContentType = redirectSummary.isEmpty() || ContentType2.isText(redirectSummary);

        // A non-text type is logged only when the request itself succeeded, since a failed request
        // is rejected anyway.
        if (redirectFollower.isSucceeded() && !isTextContentType) {
            LOG.warn(() -> "robots.txt file for URL: " + redirectFollower.getConnection().getURL() + " has incorrect content type: " + redirectFollower.getRedirectSummary());
        }

        return redirectFollower.isSucceeded() && isTextContentType;
    }

    public final HttpURLConnection getConnection() {
        return redirectFollower.getConnection();
    }
}
