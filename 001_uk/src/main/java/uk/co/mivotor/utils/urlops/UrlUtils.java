package uk.co.mivotor.utils.urlops;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.http.client.utils.URIBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.url.UrlBuilder;

/**
 * Utility methods for working with URL strings: schemes, hosts, paths and query strings.
 */

public final class UrlUtils {

    private static final Logger log = LogManager.getLogger(UrlUtils.class);

    private UrlUtils() { }

    /**
     * Check to see if the URL string represents an http or https URL.
     *
     * @param url a URL string
     * @return true if the url starts with http:// or https:// (up to case).
     */
    public static boolean isHttpOrHttps(final String url) {
        return isHttp(url) || isHttps(url);
    }

    /**
     * Check to see if the URL string represents an http URL.
     *
     * @param url a URL string
     * @return true if the url naively starts with http://
     */
    public static boolean isHttp(final String url) {
        return Strings.CI.startsWith(url, "http://");
    }

    /**
     * Check to see if the URL string represents an https URL.
     *
     * @param url a URL string.
     * @return true if the url naively starts with https://
     */
    public static boolean isHttps(final String url) {
        return Strings.CI.startsWith(url, "https://");
    }

    /**
     * Replaces the first http:// (ignoring case) with https://.
     *
     * @param url URL to correct.
     * @return https URL
     */
    public static String toHttps(final String url) {
        return Strings.CI.replaceOnce(url, "http://", "https://");
    }

    /**
     * Flips protocol between http and https.
     *
     * @param url URL to switch.
     */
    public static String toggleHttps(final String url) {
        // Only the first scheme occurrence is swapped. A string with neither prefix gets nothing
        // replaced.
        return isHttps(url) ? Strings.CI.replaceOnce(url, "https://", "http://") : toHttps(url);
    }

    /**
     * Check to see if the URL string represents an blob
     *
     * @param url a URL string
     * @return true if the url starts with blob:
     */
    public static boolean isBlob(final String url) {
        return Strings.CI.startsWith(url, "blob:");
    }

    /**
     * Check to see if the URL string represents a browser extension resource
     *
     * @param url a URL string
     * @return true if the url starts with chrome-extension:
     */
    public static boolean isChromeExtension(final String url) {
        return Strings.CI.startsWith(url, "chrome-extension:");
    }

    /**
     * Helper method that returns true if the URL string has the host
     * 127.0.0.1 or localhost
     *
     * @param url a URL string
     * @return true if the host of the url string is localhost or 127.0.0.1
     */
    public static boolean isLocalhost(final String url) {
        boolean isLocalhost = false;
        try {
            final SfUri sfUri = new SfUri(url);
            final String host = sfUri.getHost();
            if (host != null) {
                // Only the literal host names are matched. Other loopback addresses and subdomains
                // of localhost do not count.
                isLocalhost = "localhost".equalsIgnoreCase(host) || "127.0.0.1".equalsIgnoreCase(host);
            }
        } catch (Exception e) {
            // Ignore any syntax errors and assume it's not localhost.
        }
        return isLocalhost;
    }

    /**
     * Returns the script of a "javascript:" address, the scheme matched in any case and the
     * address trimmed, as in "javascript:location.href='/a'" giving "location.href='/a'"; empty for
     * any other address.
     */
    public static Optional<String> getJavascriptBody(final String url) {
        final String trimmed = StringUtils.trimToEmpty(url);
        if (Strings.CI.startsWith(trimmed, "javascript:")) {
            return Optional.of(trimmed.substring("javascript:".length()).trim());
        }
        return Optional.empty();
    }

    /**
     * Returns the URL prefix (excluding '/path')
     *
     * @param url a URL string
     * @return the url prefix, i.e. protocol:// if present. Returns empty if no protocol.
     */
    public static String getSchemePrefix(final String url) {
        String prefix = "";
        try {
            final SfUri sfUri = new SfUri(url);
            if (sfUri.getScheme() != null) {
                prefix = sfUri.getScheme() + "://";
            }
        } catch (Exception e) {
            // Ignore any syntax errors and assume there's no scheme.
        }
        return prefix;
    }

    /**
     * Prefixes a URL string that contains no "://" with http:// for localhost or https:// otherwise.
     *
     * @param url a URL string
     * @return a URL string prefixed with HTTP or HTTPS.
     */
    public static String withDefaultScheme(final String url) {
        String defaulted = url;
        // Any "://" anywhere in the string, even inside a query value, stops the default scheme
        // from being added.
        if (Stream.of("://", "http://", "https://").noneMatch(url::contains)) {
            final boolean isLocalhost = Strings.CI.containsAny(url.toLowerCase(), "localhost", "127.0.0.1");
            final String scheme = isLocalhost ? "http://" : "https://";
            // make sure to use the original case
            defaulted = scheme + url;
        }
        return defaulted;
    }

    /**
     * Ensures the URL string has an HTTP or HTTPS prefix, adding http:// if it has neither.
     *
     * @param url a URL string
     * @return a URL string prefixed with HTTP or HTTPS, unless it is already prefixed.
     */
    public static String withDefaultHttp(final String url) {
        String defaulted = url;
        if (!UrlUtils.isHttpOrHttps(url)) {
            defaulted = "http://" + url;
        }
        return defaulted;
    }

    /**
     * Translates the protocol-relative href to an absolute http one.
     *
     * @param href link to resolve
     * @return absolute link
     */
    public static String resolveProtocolRelative(final String href) {
        return href.startsWith("//") ? "http://" + href.substring(2) : href;
    }

    /**
     * Returns the URL string without an http:// or https:// prefix.
     *
     * @param url
     *  URL to use as original
     * @return
     *  base URL string without prefix
     */
    public static String stripScheme(final String url) {
        String stripped = url;
        if (url.startsWith("http://")) {
            stripped = Strings.CI.removeStart(url, "http://");
        } else if (url.startsWith("https://")) {
            stripped = Strings.CI.removeStart(url, "https://");
        }
        return stripped;
    }

    /**
     * Multiple slashes (e.g. in path) shown as single.
     *
     * @param url to collapse
     * @return collapsed side by side slashes
     */
    public static String collapseSlashes(final String url) {
        return RegExUtils.replaceAll(url, "/+", "/");
    }

    /**
     * Strips the anchor from the URL, if there is one.
     * @param url to process
     * @return url without anchor
     */
    public static String stripFragment(final String url) {
        return StringUtils.substringBefore(url, '#');
    }

    /**
     * Strips the query string from the URL, if there is one.
     * @param url to process
     * @return url without query
     */
    public static String stripQuery(final String url) {
        // Anything after a fragment '?' is also cut, because the fragment is not removed first.
        return StringUtils.substringBefore(url, '?');
    }

    /**
     * Counts the number of query string elements in the string.
     * @param url to process
     * @return number of query string elements
     */
    public static int countQueryParams(final String url) {
        int count = 0;
        try {
            // Duplicate names count separately, so "?a=1&a=2" gives 2. If parsing fails the count
            // is 0.
            count = new URIBuilder(url).getQueryParams().size();
        } catch (URISyntaxException e) {
            log.info("Failed to count number of query strings", e);
        }
        return count;
    }


    /**
     * Return the origin URL: scheme, host and any port other than 80 or 443
     * (e.g. https://www.example.com:8080).
     *
     * @param encodedUrl URL to determine origin of.
     * @return Origin URL.
     */
    public static Optional<String> getOrigin(final String encodedUrl) {
        String origin = null;
        try {
            // A URL with no scheme yields empty here, so the withDefaultHttp call below only ever
            // sees URLs that already have a scheme.
            final String scheme = new SfUri(encodedUrl).getScheme();
            if (scheme != null) {
                final URL url = new SfUri(UrlUtils.withDefaultHttp(encodedUrl)).toUrl();
                final String host = url.getHost();
                final int port = url.getPort();

                if (StringUtils.isNotEmpty(url.getHost())) {
                    final UrlBuilder builder = new UrlBuilder().setScheme(scheme).setHost(host);
                    if (port == -1 || port == 80 || port == 443) {
                        // We do not include a port when it is default
                    } else {
                        builder.setPort(port);
                    }
                    origin = builder.toString();
                }
            }
        } catch (Exception e) {
            // Do nothing
        }
        return Optional.ofNullable(origin);
    }

    /**
     * Returns the authority of a validly encoded absolute URL, optional.
     * Ports 80 and 443 are left out.
     *
     * @param encodedUri the encoded URI.
     * @return URI authority (e.g. example.com:8080)
     */
    public static Optional<String> getAuthority(final String encodedUri) {
        String authority = null;
        try {
            final SfUri uri = new SfUri(encodedUri);
            // A URI that is relative or has no authority is treated like a parse failure, so it is
            // logged and returns empty.
            if (uri.getAuthority() == null || !uri.isAbsolute()) {
                throw new URISyntaxException(encodedUri, "Null authority or non-absolute");
            }

            final URL url = uri.toUrl();
            if (url.getPort() != -1 && url.getPort() != 80 && url.getPort() != 443) {
                authority = url.getAuthority();
            } else {
                authority = url.getHost();
            }
        } catch (URISyntaxException | MalformedURLException e) {
            log.warn("Failed to get authority for URI %s".formatted(encodedUri), e);
        }
        return Optional.ofNullable(authority);
    }

    /**
     * Return the host name of a validly encoded URI.
     *
     * @param encodedUri the encoded URI.
     * @return host, empty if there is none
     */
    public static Optional<String> getHost(final String encodedUri) {
        String host = null;
        try {
            final SfUri uri = new SfUri(encodedUri);
            if (uri.getHost() == null) {
                throw new URISyntaxException(encodedUri, "Null host");
            }
            host = uri.getHost();
        } catch (URISyntaxException e) {
            log.warn("Failed to get host for URI %s".formatted(encodedUri), e);
        }
        return Optional.ofNullable(host);
    }

    /**
     * Determines the path and query of a validly encoded URL. Empty if the URL has
     * no host and its path does not start with '/'.
     *
     * @param encodedUrl encoded URL.
     * @return the path + '?' + query string.
     */
    public static Optional<String> getPathAndQuery(final String encodedUrl) {
        String pathAndQueryString = null;
        try {
            final SfUri uri = new SfUri(encodedUrl);
            if (!StringUtils.isEmpty(uri.getHost())
                || Strings.CS.startsWith(uri.getPath(), "/")) {
                pathAndQueryString = uri.getPath();
                if (pathAndQueryString.isEmpty()) {
                    // The empty path is not valid.
                    pathAndQueryString = "/";
                }
                pathAndQueryString += (uri.getQuery() != null ? "?" + uri.getQuery() : "");
            }
        } catch (Exception e) {
            // do nothing
        }
        return Optional.ofNullable(pathAndQueryString);
    }

    /**
     * Obtain path components - i.e. directorial segments of the URI path.
     *
     * @param url
     *  encoded URL to obtain components from
     * @return
     *  list of path components, empty if the URL is null or invalid
     */
    public static List<String> getPathComponents(final String url) {
        final List<String> pathComponents = new ArrayList<>();
        if (url != null) {
            if (url.endsWith("://")) {
                pathComponents.add(Strings.CS.replaceOnce(url, "://", "/"));
            } else {
                try {
                    pathComponents.addAll(uk.co.mivotor.utils.url.UrlUtils.toSegments(new SfUri(url)));
                } catch (Exception e) {
                    log.warn("Failed get path components for URL '%s'".formatted(url), e);
                }
            }
        }
        return pathComponents;
    }

}
