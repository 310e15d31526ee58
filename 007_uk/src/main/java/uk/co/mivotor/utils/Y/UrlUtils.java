package uk.co.mivotor.utils.Y;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.X.SfUri;
import uk.co.mivotor.utils.X.UriBuilder;

/**
 * Static helpers for URL strings; every method reports failure through its return value and never
 * throws a checked exception.
 */
public final class UrlUtils {
    private static final Logger LOGGER = LogManager.getLogger(UrlUtils.class);

    private UrlUtils() {
        assert false : "Should not be called";
    }

    /**
     * Check if a string starts with {@code http://} or {@code https://}.
     */
    public static boolean hasHttpScheme(final String s) {
        return startsWithHttp(s) || startsWithHttps(s);
    }

    /**
     * Check if a string starts with {@code http://}, ignoring case.
     */
    private static boolean startsWithHttp(final String s) {
        return Strings.CI.startsWith(s, "http://");
    }

    /**
     * Check if a string starts with {@code https://}, ignoring case.
     */
    private static boolean startsWithHttps(final String s) {
        return Strings.CI.startsWith(s, "https://");
    }

    /**
     * Prefix a string with {@code http://} unless it already starts with {@code http://} or {@code https://}.
     */
    private static String ensureHttpScheme(final String s) {
        return hasHttpScheme(s) ? s : "http://" + s;
    }

    /**
     * Remove the {@code http://} or {@code https://} from the beginning of the provided string.
     */
    public static String stripScheme(String s) {
        if (s.startsWith("http://")) {
            s = Strings.CI.removeStart(s, "http://");
        } else if (s.startsWith("https://")) {
            s = Strings.CI.removeStart(s, "https://");
        }
        return s;
    }

    /**
     * Check if the url has an empty authority, or a path that ends with a '/' character and no query or fragment.
     */
    public static boolean isDirectory(final String string) {
        boolean result = false;
        try {
            if (stripScheme(string).isEmpty()) {
                // URI#getAuthority returns null if the URI just contains the scheme,
                // so treat it as a directory here
                return true;
            }

            final URL url = new SfUri(string).toUrl();
            result = url.getAuthority().isEmpty()
                    || (url.getQuery() == null
                    && url.getRef() == null
                    && Strings.CS.endsWith(url.getPath(), "/"));
        } catch (final Exception e) {
            // Unparseable input is logged and reported as not a directory.
            LOGGER.info("Failed to determine whether '%s' is a directory".formatted(string), e);
        }

        return result;
    }

    /**
     * Get the host and port component of the provided URL string.
     */
    public static Optional<String> getHostAndPort(final String url) {
        String hostAndPort = null;

        try {
            final String scheme = new SfUri(url).getScheme();
            // Input with no scheme at all yields an empty result.
            if (scheme != null) {
                final SfUri uri = new SfUri(ensureHttpScheme(url));
                final URL hostAndPortUrl = uri.toUrl();
                final String host = hostAndPortUrl.getHost();
                final int port = hostAndPortUrl.getPort();

                if (StringUtils.isNotEmpty(hostAndPortUrl.getHost())) {
                    final UriBuilder supplier = new UriBuilder()
                            .setScheme(scheme)
                            .setHost(host);

                    if (port != -1 && port != 80 && port != 443) {
                        supplier.setPort(port);
                    }

                    hostAndPort = supplier.toString();
                }
            }
        } catch (final Exception ignored) { }
        return Optional.ofNullable(hostAndPort);
    }

    /**
     * Get the authority component of the provided URI.
     * <p>
     * If the port is a non-default port for the scheme, it is included in the result.
     * For example, if the input is "http://www.test.com:1234" then this method will return "www.test.com:1234".
     *
     * @param uri a relative or absolute uri
     * @return an {@code Optional} of the authority, or empty if the authority cannot be determined
     */
    private static Optional<String> getAuthority(final String uri) {
        String authority = null;

        try {
            final SfUri parsedUri = new SfUri(uri);
            // Relative URIs and URIs without an authority are turned into a failure so that the
            // one catch block handles them.
            if (parsedUri.getRawAuthority() == null || !parsedUri.isAbsolute()) {
                throw new URISyntaxException(uri, "Null authority or non-absolute");
            }

            final URL url = parsedUri.toUrl();
            if (url.getPort() == -1 || url.getPort() == 80 || url.getPort() == 443) {
                authority = url.getHost();
            } else {
                authority = url.getAuthority();
            }

        } catch (final URISyntaxException | MalformedURLException e) {
            LOGGER.warn("Failed to get authority for URI %s".formatted(uri), e);
        }

        return Optional.ofNullable(authority);
    }

    /**
     * Variant of {@link #getAuthority(String)} that returns the authority if the input uri is both absolute and valid.
     * A valid uri contains a '.' in the host and has a path.
     *
     * @param uri the raw uri
     */
    public static Optional<String> getValidAuthority(final String uri) {
        String authority = null;

        try {
            final SfUri parsedUri = new SfUri(ensureHttpScheme(uri));
            if (!Strings.CS.contains(parsedUri.getRawAuthority(), ".")) {
                throw new URISyntaxException(uri, "No '.' found in URI");
            } else if (parsedUri.getRawPath().isEmpty()) {
                throw new URISyntaxException(uri, "Empty path");
            }

            // The scheme has to be added again here because getAuthority rejects non-absolute
            // input.
            authority = UrlUtils.getAuthority(ensureHttpScheme(uri)).orElse(null);
        } catch (final URISyntaxException e) {
            LOGGER.debug("Failed to get authority for URI {}", uri, e);
        }

        return Optional.ofNullable(authority);
    }

    /**
     * Get the path components as defined by RFC 2396 of the provided raw URL string.
     */
    public static List<String> getPathComponents(final String rawUrl) {
        final List<String> paths = new ArrayList<>();

        if (rawUrl != null) {
            if (rawUrl.endsWith("://")) {
                // If the string ends with the scheme separator, replace it with '/' and use the result
                // as the only component, as '://' is not a valid path
                paths.add(Strings.CS.replaceOnce(rawUrl, "://", "/"));
            } else {
                try {
                    final SfUri uri = new SfUri(rawUrl);
                    paths.addAll(uk.co.mivotor.utils.X.UrlUtils.pathSegments(uri));
                } catch (final Exception e) {
                    LOGGER.warn("Failed get path components for URL '{}'", rawUrl, e);
                }
            }
        }

        return paths;
    }
}
