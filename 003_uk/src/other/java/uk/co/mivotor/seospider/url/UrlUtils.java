/*
 * Static helpers that check, rewrite and split crawl URLs. rewrite applies the configured URL
 * rewriting in a fixed order: lower-casing, then percent-encoding case, then query parameter
 * removal, then regex rules. Smaller helpers strip default ports and bare "=" queries, convert
 * hosts to ASCII and add a leading slash. countPathSegments and getPathComponents break a URL
 * string into folder-level pieces; when the string does not parse, they log the failure and fall
 * back to a default.
 */
package uk.co.mivotor.seospider.url;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;

import javax.annotation.Nullable;

import lombok.SneakyThrows;

import org.apache.commons.lang3.Strings;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.PercentEncodingMode;
import seo.spider.config.SpiderURLReWritingConfig;
import seo.spider.config.SpiderURLRegexRule;

import uk.co.mivotor.utils.url.IdnConverter;
import uk.co.mivotor.utils.url.PercentEncoder;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.url.UrlBuilder;
import uk.co.mivotor.utils.url.UrlBuilderFactory;
import uk.co.mivotor.utils.url.UrlNormalizer;
import uk.co.mivotor.utils.web.UrlUtils2;

public final class UrlUtils {
    private static final Logger logger = LogManager.getLogger(UrlUtils.class);
    
    private UrlUtils() { /* no inst */ }
    
    /**
     * Any string that UrlUtils2 does not accept as http or https, including other schemes, counts
     * as invalid.
     */
    public static boolean isInvalid(final String uri) {
        if (!UrlUtils2.isHttpOrHttps(uri)) {
            return true;
        }
        return false;
    }

    public static SfUri rewrite(final SpiderURLReWritingConfig rewriteConfig, SfUri url) throws URISyntaxException {
        if (rewriteConfig.getConvertToLowercase()) {
            url = new SfUri(PercentEncoder.toLowerCase(url.toUriString()));
        }

        // With any other encoding mode, escape sequences are left as they are.
        if (rewriteConfig.getPercentEncodingMode() == PercentEncodingMode.UPPER) {
            url = new SfUri(PercentEncoder.encodeUpper(url.toUriString()));
        } else if (rewriteConfig.getPercentEncodingMode() == PercentEncodingMode.LOWER) {
            url = new SfUri(PercentEncoder.encodeLower(url.toUriString()));
        }

        // Query cleanup runs before the regex rules, so the rules see the URL with the configured
        // parameters already removed.
        url = UrlNormalizer.normalizeQuery(url, rewriteConfig.getRemoveParameters(), rewriteConfig.getRemoveAllParameters());
        url = applyRewriteRules(url, rewriteConfig.getRegexRules());
        return url;
    }

    public static int countPathSegments(final String uriStr) {
        int count = 0;
        try {
            final URI uri = new URI(uriStr);
            final org.apache.http.client.utils.URIBuilder builder = new org.apache.http.client.utils.URIBuilder(uri);
            String path = uri.getPath();
            path = UrlUtils2.collapseSlashes(path);
            builder.setPath(path);
            final List<String> segments = builder.getPathSegments();
            // the last path segment (the leaf, or the empty one after a trailing slash) is not counted
            if (!segments.isEmpty()) {
                segments.removeLast();
            }
            // For a path "/a/b/page.html" the segments are a, b and page.html, so the result is 2;
            // an unparsable string is logged and counts as 0.
            count = segments.size();
        } catch (URISyntaxException ex) {
            logger.info(ex);
        }
        return count;
    }

    public static SfUri stripDefaultPort(final SfUri url, final String defaultProtocolString, final int defaultPort) {
        final UrlBuilder max = new UrlBuilder(url);
        // The port is cleared only when both scheme and port match, for example scheme https with
        // port 443 when defaultPort is 443; in that case the port is set to -1.
        if (defaultProtocolString.equals(url.getScheme()) && defaultPort == url.getPort()) {
            max.setPort(-1);
        }
        return max.build();
    }

    public static SfUri stripEmptyQuery(final SfUri url) {
        // Only a query that is exactly "=" is cleared; any other query is returned unchanged.
        if ("=".equals(url.getQuery())) {
            return new UrlBuilder(url)
                .clearQuery()
                .build();
        }
        return url;
    }

    @SneakyThrows
    public static SfUri toAsciiDomain(final SfUri url) {
        try {
            final UrlBuilder builder = UrlBuilderFactory.builderFrom(url);
            // Only the host changes; IdnConverter.toAscii gives it an ASCII form.
            return builder.setHost(IdnConverter.toAscii(builder.getHost()))
                    .build();
        } catch (IllegalArgumentException | IndexOutOfBoundsException ex) {
            logger.debug("Failed to make domain name right for DNS, URI: {}", url, ex);
            final String badUrl = url.toUriString();
            throw new URISyntaxException(badUrl, ex.getMessage());
        }
    }

    static SfUri ensureLeadingSlash(final SfUri uri) {
        // A missing path becomes "/" and a path "a/b" becomes "/a/b"; a path that already starts
        // with a slash is kept.
        String path = Objects.requireNonNullElse(uri.getPath(), "");
        path = Strings.CS.prependIfMissing(path, "/");
        return new UrlBuilder(uri)
                .setPath(path)
                .build();
    }

    /**
     * Get path components where each path component contains its trailing slashes, like so
     * for {@code scheme://host/path1/path2/leaf?query=q#fragment}:
     * <pre>
     *  scheme/
     *  host/
     *  path1/
     *  path2/
     *  leaf?query=q#fragment
     * </pre>
     * @param url string
     * @return path components
     */
    public static List<String> getPathComponents(final @Nullable String url) {
        final List<String> components = new ArrayList<>();
        if (url == null || url.isEmpty()) { return components; }
        try {
            final SfUri uri = new SfUri(url);
            // first path component, scheme_part + "/"
            String pathPart = "";
            if (uri.getScheme() != null) {
                pathPart += uri.getScheme();
            }
            // Once the URL parses, the first component is always added; with no scheme it is just
            // "/".
            components.add(pathPart + "/");
            String path = uri.getPath();
            // second path component, authority_part + leading slashes of the path
            String authorityPart = uri.getAuthority();
            if (authorityPart != null) {
                final StringBuilder slashes = new StringBuilder();
                for (int i = 0; i < path.length(); i++) {
                    char c = path.charAt(i);
                    if (c != '/') { break; }
                    slashes.append(c);
                }
                if (!slashes.isEmpty()) {
                    authorityPart += slashes;
                }
            }
            components.add(authorityPart);

            // skip leading slashes
            int i;
            for (i = 0; i < path.length(); i++) {
                final char c = path.charAt(i);
                if (c != '/') { break; }
            }
            // split the remaining path
            Queue<String> pathSegments = new LinkedList<>();
            // Each segment keeps all of its trailing slashes, so the path "//a/b//leaf", after its
            // leading slashes are skipped, splits into "a/", "b//" and "leaf".
            while (i < path.length()) {
                // current segment and its trailing slashes
                StringBuilder currentSegment = new StringBuilder();
                // read current segment, stop if encounter trailing slashes of current segment
                for (; i < path.length(); i++) {
                    char c = path.charAt(i);
                    if (c == '/') { break; }
                    currentSegment.append(c);
                }
                // append current trailing slashes to current segment
                for (; i < path.length(); i++) {
                    char c = path.charAt(i);
                    if (c != '/') { break; }
                    currentSegment.append(c);
                }
                pathSegments.add(currentSegment.toString());
            }
            // copy all segments except leaf
            // 3rd and next path components, path segments with their trailing slashes
            int toCopy = pathSegments.size();
            for (i = 0; i < toCopy - 1; i++) {
                components.add(pathSegments.poll());
            }
            // The last segment is held back as the leaf. It becomes its own component only when it
            // ends in a slash; otherwise the query and fragment are appended to it.
            String accumulatedPath = pathSegments.poll();
            // add path segment if ends with a slash
            if (accumulatedPath != null && accumulatedPath.endsWith("/")) {
                components.add(accumulatedPath);
                accumulatedPath = null;
            }

            // see if query string is present, if so append it to the last component
            String query = uri.getQuery();
            if (query != null) {
                accumulatedPath = Objects.requireNonNullElse(accumulatedPath, "") + "?" + query;
            }

            // see if fragment is present, if so append it to the last component
            String fragment = uri.getFragment();
            if (fragment != null) {
                accumulatedPath = Objects.requireNonNullElse(accumulatedPath, "") + "#" + fragment;
            }

            if (accumulatedPath != null) {
                components.add(accumulatedPath);
            }

        } catch (URISyntaxException ex) {
            // A parse failure is logged, and the components collected up to that point are
            // returned.
            logger.warn(String.format("Failed to get path components for URI '%s'", url), ex);
        }
        return components;
    }

    private static SfUri applyRewriteRules(SfUri url, final List<SpiderURLRegexRule> rules)
            throws URISyntaxException {
        String removedParams = url.toUriString();
        // Rules run in list order, each on the previous rule's output, and rules that report
        // themselves invalid are skipped.
        for (final SpiderURLRegexRule regexRule : rules) {
            try {
                if (regexRule.isValid()) {
                    removedParams = regexRule.getPattern().matcher(removedParams).replaceAll(regexRule.getReplace());
                }
            } catch (RuntimeException ex) {
                // A runtime failure while matching or replacing, such as a bad group reference in
                // the replacement, becomes a URISyntaxException carrying the text as rewritten up
                // to that rule.
                throw new URISyntaxException(removedParams, ex.getMessage());
            }
        }
        url = new SfUri(removedParams);
        return url;
    }
}
