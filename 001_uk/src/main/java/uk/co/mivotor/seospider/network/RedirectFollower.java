/*
 * Resolves a starting URL to its final destination over HttpURLConnection, keeping the last opened
 * connection and whether a 2xx response was reached. The constructor does all the work. Each pass
 * checks the current URL against the config's exclude manager, then against a set of visited URLs,
 * then against the HSTS policy. Only if all three pass does it ask follow() to read the response
 * and, for a 3xx, open the next connection. follow() replaces the shared connection and
 * responseData fields, so the getters reflect the last URL handled. Checked exceptions escape
 * unchecked through Lombok's SneakyThrows.
 */
package uk.co.mivotor.seospider.network;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.net.HttpConnections;
import seo.spider.spider.AllowAllLinkScopes;
import seo.spider.spider.UrlRequester;
import seo.spider.spider.headers.HttpHeaders;
import seo.spider.spider.headers.ResponseHeaderProcessor;
import uk.co.mivotor.seospider.data.LinkPathInfo;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.urlops.UrlUtils;

/**
 * Follows redirects from the given URL to its eventual destination using
 * {@link HttpURLConnection}, reporting success if a 2xx response is reached.
 */
public class RedirectFollower {
    private static final Logger logger = LogManager.getLogger(RedirectFollower.class);

    private final String description;
    private final SpiderConfig config;
    /**
     * Consulted before each request to decide whether the URL moves to https, and handed every
     * response's headers in follow().
     */
    private final UrlRequester hstsPolicy;
    private HttpURLConnection connection;
    private boolean successful;
    private boolean exclusionsEnabled = true;
    /**
     * Starts as an empty header set, so getDescription() still has headers to read when no
     * response is ever fetched, for example when the first URL is excluded.
     */
    private ResponseHeaderProcessor responseData = new ResponseHeaderProcessor(new HttpHeaders());

    @SneakyThrows
    public RedirectFollower(final URL startingUrl, final String description, final SpiderConfig config, final UrlRequester hstsPolicy) {
        this.description = description;
        this.config = config;
        this.hstsPolicy = hstsPolicy;

        connection = HttpConnections.openConnection(startingUrl, config);

        boolean tryAgain = true;
        final Set<String> urlsFollowed;
        urlsFollowed = new HashSet<>();

        // Each pass either stops, reopens the connection at an https URL or follows one redirect
        // hop. Because the size bound is checked after each pass, at most six distinct URLs are
        // ever recorded.
        do {
            final String currentUrl = connection.getURL().toString();

            if (exclusionsEnabled && !config.getExcludeManager().isIncluded(currentUrl)) {
                logger.info(this.description + " file excluded: " + currentUrl);
                tryAgain = false;
            } else if (!urlsFollowed.add(currentUrl)) {
                logger.info("Infinite loop detected");
                tryAgain = false;
            } else if (hstsPolicy.accept(currentUrl)) {
                logger.info(connection.getURL() + " redirected to https version due to HSTS policy");
                connection = HttpConnections.openConnection(new URI(UrlUtils.toHttps(currentUrl)).toURL(), config);
            } else {
                tryAgain = follow();
            }
        } while (tryAgain && urlsFollowed.size() <= 5);

        // Reached once the sixth distinct URL has been recorded; only the count drives this
        // message.
        if (urlsFollowed.size() == 6) {
            logger.info("Too many redirects");
        }
    }

    @SneakyThrows
    private boolean follow() {
        final URL currentUrl = connection.getURL();

        // getResponseCode sends the request if needed, and integer division buckets the code: 301
        // gives 3, 204 gives 2, and the -1 returned for an unparseable response gives 0, which
        // falls to the default branch.
        final int responseCode = connection.getResponseCode();
        final String responseMessage = connection.getResponseMessage();
        int status = responseCode / 100;

        final HttpHeaders headers = new HttpHeaders();
        headers.readHeaders(connection);
        responseData = new ResponseHeaderProcessor(headers);
        // Passes the URL and these headers to the HSTS policy, with a callback that does nothing,
        // before any branch returns.
        hstsPolicy.request(currentUrl.toString(), (str) -> {}, headers);
        switch (status) {
            case 2:
                successful = true;
                return false;
            case 3:
                // The redirect target is resolved from the freshly read headers against the
                // current URL, with every link scope allowed.
                final Optional<LinkPathInfo> partResolver = responseData.resolveRedirectTarget(
                    new SfUri(currentUrl.toURI()), status, config, new AllowAllLinkScopes());
                if (partResolver.isPresent()) {
                    logger.debug(() -> String.format("%s redirects to %s", currentUrl, partResolver.get()));
                    // The resolved path must parse as a URI that converts to a URL; any failure
                    // escapes through SneakyThrows.
                    connection = HttpConnections.openConnection(new URI(partResolver.get().getPath()).toURL(), config);
                    return true;
                } else {
                    logger.info(() -> String.format("%s tried to redirect, but Location header wasn't set", currentUrl));
                    return false;
                }
            default:
                logger.debug(() ->
                    String.format("No %s file at '%s', got response code: %d %s",
                        description, currentUrl, responseCode, responseMessage));
                return false;
        }
    }

    /**
     * Returns whether a 2xx response was reached.
     *
     * @return Whether a 2xx response was reached
     */
    public final boolean isSuccessful() {
        return successful;
    }

    /**
     * Returns the content type from the last response headers read, not the description given to
     * the constructor.
     */
    public final String getDescription() {
        return responseData.getContentType();
    }

    /**
     * After construction, this is the connection for the last URL handled. That may be an excluded
     * or repeated URL rather than one that answered 2xx.
     */
    public final HttpURLConnection getConnection() {
        return connection;
    }
}
