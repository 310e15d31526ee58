/*
 * Static URL helpers for the crawler; they share no state beyond a logger and one compiled
 * pattern. normalize applies a user's rewrite config in a fixed order, each step feeding the next:
 * HTTPS upgrade, adding or removing www, the trailing-slash policy, lowercasing, the case of
 * percent escapes, parameter stripping and, last, the regex rules. toDnsName, removeEmptyQuery,
 * removeDefaultPort and ensureLeadingSlash are the steps CrawlUrlFixer chains before validation.
 * The other methods stand alone: URL validity, counting path depth, matching a root URL to its
 * trailing-slash redirect, and splitting a URL into path components.
 */
package uk.co.mivotor.seospider.url;

import com.google.common.net.InternetDomainName;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import lombok.SneakyThrows;

import org.apache.commons.lang3.Strings;
import org.apache.http.client.utils.URIBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.AddRemoveMode;
import seo.spider.config.PercentEncodingMode;
import seo.spider.config.SpiderURLReWritingConfig;
import seo.spider.config.SpiderURLRegexRule;

import uk.co.mivotor.utils.urlutil.IDNConverter;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.W.UriQueryUtils;
import uk.co.mivotor.utils.url.UrlBuilder;
import uk.co.mivotor.utils.url.UrlCodec;
import uk.co.mivotor.utils.urlops.UrlUtils;

/**
 * Post-normalisation steps for crawl URLs: DNS host, slashes, default ports, and user-configured rewrites.
 */
public final class UrlNormalizer {
    private static final Logger logger = LogManager.getLogger(UrlNormalizer.class);

    private static final Pattern HOST_PATTERN = Pattern.compile("^([^@]*@)?([^:@\\[\\]]+)(:\\d*)?$");

    private UrlNormalizer() {
    }

    private static boolean isValidUrl(String url) {
        boolean isValid = false;
        // A URL is valid when UrlUtils sees http or https and java.net accepts it both as a URI
        // and through toURL.
        if (UrlUtils.isHttpOrHttps(url)) {
            try {
                new URI(url).toURL();
                isValid = true;
            } catch (URISyntaxException | MalformedURLException ignore) {
                // isValid is already false
            }
        }
        return isValid;
    }

    public static boolean isInvalidUrl(String url) {
        return !isValidUrl(url);
    }

    public static SfUri normalize(SpiderURLReWritingConfig rewriteConfig, SfUri original) {
        SfUri url = original;

        if (rewriteConfig.getConvertToHttps() && "http".equals(url.getScheme())) {
            url = new UrlBuilder(url).setScheme("https").build();
        }

        AddRemoveMode wwwMode = rewriteConfig.getWwwMode();
        SfUri afterHost = url;
        String authority = afterHost.getAuthority();
        // AS_LINKED skips host rewriting, as do URLs with no authority and URLs not recognised as
        // HTTP.
        if (wwwMode != AddRemoveMode.AS_LINKED && authority != null && uk.co.mivotor.utils.url.UrlUtils.httpUrl(afterHost).isPresent()) {
            Matcher authorityMatcher = HOST_PATTERN.matcher(authority);
            if (authorityMatcher.matches()) {
                String host = authorityMatcher.group(2);
                String newHost;
                if (wwwMode == AddRemoveMode.ADD) {
                    boolean isTopDomain = InternetDomainName.isValid(host)
                            && InternetDomainName.from(host).isTopDomainUnderRegistrySuffix();
                    newHost = !startsWithWww(host) && isTopDomain ? "www." + host : host;
                } else {
                    // The exhaustive switch below covers AS_LINKED, ADD and REMOVE, so this branch
                    // handles REMOVE.
                    newHost = stripWww(host);
                }
                if (!newHost.equals(host)) {
                    // User info and port are carried over, so only the host changes.
                    String newAuthority = (authorityMatcher.group(1) == null ? "" : authorityMatcher.group(1))
                            + newHost
                            + (authorityMatcher.group(3) == null ? "" : authorityMatcher.group(3));
                    afterHost = new UrlBuilder(afterHost).setAuthority(newAuthority).build();
                }
            }
        }

        AddRemoveMode trailingSlashMode = rewriteConfig.getTrailingSlashMode();
        SfUri afterTrailingSlash = afterHost;
        if (uk.co.mivotor.utils.url.UrlUtils.httpUrl(afterTrailingSlash).isPresent()) {
            String path = afterTrailingSlash.getPath() == null ? "" : afterTrailingSlash.getPath();
            String newPath = switch (trailingSlashMode) {
                case AS_LINKED -> path;
                case ADD -> {
                    // ADD leaves file-like paths alone: '/a/page.html' stays as it is, '/a/b'
                    // becomes '/a/b/' and an empty path becomes '/'.
                    String lastSegment = path.substring(path.lastIndexOf('/') + 1);
                    boolean hasExtension = lastSegment.contains(".");
                    yield path.endsWith("/") || hasExtension ? path : path + "/";
                }
                // The root '/' is never stripped, while '/a/' becomes '/a'.
                case REMOVE -> path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
            };
            if (!newPath.equals(path)) {
                afterTrailingSlash = new UrlBuilder(afterTrailingSlash).setPath(newPath).build();
            }
        }

        url = afterTrailingSlash;
        if (rewriteConfig.getConvertToLowercase()) {
            url = new SfUri(UrlCodec.toLowerCase(url.toUriString()));
        }
        // Any other percent-encoding mode leaves the escapes in the case they already have.
        if (rewriteConfig.getPercentEncodingMode() == PercentEncodingMode.UPPER) {
            url = new SfUri(UrlCodec.toUpperPercentEncoding(url.toUriString()));
        } else if (rewriteConfig.getPercentEncodingMode() == PercentEncodingMode.LOWER) {
            url = new SfUri(UrlCodec.toLowerPercentEncoding(url.toUriString()));
        }

        // Parameters are stripped before the regex rules run, so the rules see the final query.
        url = UriQueryUtils.stripParams(url, rewriteConfig.getRemoveParameters(), rewriteConfig.getRemoveAllParameters());
        return applyRewriteRules(url, rewriteConfig.getRegexRules());
    }

    private static String stripWww(String host) {
        if (startsWithWww(host) && host.length() > 4) {
            return host.substring(4);
        }
        return host;
    }

    private static boolean startsWithWww(String host) {
        return host.regionMatches(true, 0, "www.", 0, 4);
    }

    public static int countPathSegments(String url) {
        int pathSegments = 0;
        try {
            URI uri = new URI(url);
            // Repeated slashes are collapsed first, so '//' does not produce an empty segment.
            List<String> segments = new URIBuilder(uri)
                    .setPath(UrlUtils.collapseSlashes(uri.getPath()))
                    .getPathSegments();
            if (!segments.isEmpty()) {
                segments.removeLast();
            }
            pathSegments = segments.size();
        } catch (URISyntaxException e) {
            // Unparseable input is logged and counts as 0.
            logger.info(e);
        }
        return pathSegments;
    }

    public static SfUri removeDefaultPort(SfUri uri, String scheme, int port) {
        UrlBuilder b = new UrlBuilder(uri);
        // The scheme comparison is case-sensitive, and a port of -1 means no port is written. A
        // new copy is built even when nothing changes.
        if (scheme.equals(uri.getScheme()) && port == uri.getPort()) {
            b.setPort(-1);
        }
        return b.build();
    }

    public static SfUri removeEmptyQuery(SfUri uri) {
        SfUri url = uri;
        // Only a query that is exactly '=' is cleared; 'a=' is kept.
        if ("=".equals(uri.getQuery())) {
            url = new UrlBuilder(uri).clearQuery().build();
        }
        return url;
    }

    @SneakyThrows
    public static SfUri toDnsName(SfUri url) {
        try {
            UrlBuilder b = uk.co.mivotor.utils.url.UrlUtils.builderFrom(url);
            return b.setHost(IDNConverter.toASCII(b.getHost())).build();
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            logger.debug("Failed to make domain name right for DNS, URI: {}", url, e);
            // Converter errors are rethrown as URISyntaxException through @SneakyThrows, and
            // CrawlUrlFixer catches them as an ordinary parse failure.
            throw new URISyntaxException(url.toUriString(), e.getMessage());
        }
    }

    static SfUri ensureLeadingSlash(SfUri fixedUri) {
        String path = Objects.requireNonNullElse(fixedUri.getPath(), "");
        String fixed = Strings.CS.prependIfMissing(path, "/");
        return new UrlBuilder(fixedUri).setPath(fixed).build();
    }

    public static String resolveRootRedirect(String root, String target) {
        String result = root;
        try {
            SfUri rootUri = new SfUri(root);
            SfUri targetUri = new SfUri(target);
            String rootPath = Objects.requireNonNullElse(rootUri.getPath(), "");
            if (!rootPath.endsWith("/")
                    && (rootPath + "/").equals(targetUri.getPath())
                    && Objects.equals(rootUri.getQuery(), targetUri.getQuery())
                    && Strings.CI.equals(getHostKey(rootUri), getHostKey(targetUri))) {
                result = target;
            }
        } catch (Exception e) {
            logger.debug("Failed to compare root URL {} with redirect {}", root, target, e);
        }
        return result;
    }

    private static String getHostKey(SfUri uri) {
        // The key is the whole authority, so the port and user info must match as well.
        return stripWww(Objects.requireNonNullElse(uri.getAuthority(), ""));
    }

    public static List<String> getPathComponents(@Nullable String url) {
        List<String> components = new ArrayList<>();
        if (url != null && !url.isEmpty()) {
            try {
                SfUri uri = new SfUri(url);
                String path = uri.getPath();
                String protocol = "";
                if (uri.getScheme() != null) {
                    protocol = protocol + uri.getScheme();
                }
                // The first component is the scheme plus '/', or just '/' when there is no scheme.
                components.add(protocol + "/");

                String host = uri.getAuthority();
                if (host != null) {
                    StringBuilder leadingSlashes = new StringBuilder();
                    for (int i = 0; i < path.length() && path.charAt(i) == '/'; i++) {
                        leadingSlashes.append(path.charAt(i));
                    }
                    String slashString = leadingSlashes.toString();
                    // Extra leading slashes stay on the host component; for example, path '//a'
                    // gives the host component 'h.com//'.
                    if (!slashString.isEmpty()) {
                        host = host + slashString;
                    }
                }
                components.add(Objects.requireNonNullElse(host, ""));

                Queue<String> pathSegments = new LinkedList<>();
                int i = 0;
                while (i < path.length() && path.charAt(i) == '/') {
                    i++;
                }
                while (i < path.length()) {
                    StringBuilder segment = new StringBuilder();
                    while (i < path.length() && path.charAt(i) != '/') {
                        segment.append(path.charAt(i++));
                    }
                    // Each segment keeps its run of trailing slashes, so '/a//b' yields 'a//' and
                    // 'b'.
                    while (i < path.length() && path.charAt(i) == '/') {
                        segment.append(path.charAt(i++));
                    }
                    pathSegments.add(segment.toString());
                }

                int numSequences = pathSegments.size();
                String suffix = null;

                for (int j = 0; j < numSequences - 1; j++) {
                    components.add(pathSegments.poll());
                }

                String lastSequence = pathSegments.poll();
                if (lastSequence != null) {
                    // A last segment ending in '/' becomes a component of its own. Otherwise it
                    // starts the suffix, and the query and fragment are appended to it.
                    if (lastSequence.endsWith("/")) {
                        components.add(lastSequence);
                    } else {
                        suffix = lastSequence;
                    }
                }

                String queryString = uri.getQuery();
                if (queryString != null) {
                    suffix = Objects.requireNonNullElse(suffix, "") + "?" + queryString;
                }

                String fragment = uri.getFragment();
                if (fragment != null) {
                    suffix = Objects.requireNonNullElse(suffix, "") + "#" + fragment;
                }

                if (suffix != null) {
                    components.add(suffix);
                }
            } catch (Exception e) {
                // On failure the list keeps whatever components were added before the exception.
                logger.warn(String.format("Failed to get path components for URI '%s'", url), e);
            }
        }

        return components;
    }

    @SneakyThrows
    private static SfUri applyRewriteRules(SfUri url, List<SpiderURLRegexRule> rewriteRules) {
        String newUrl = url.toUriString();
        String currentUrl = newUrl;

        // Rules apply in list order, each to the previous rule's output, and rules without a
        // pattern are skipped.
        for (SpiderURLRegexRule currentRewriteRule : rewriteRules) {
            try {
                Pattern pattern = currentRewriteRule.getPattern();
                if (pattern != null) {
                    // replaceAll supports group references such as '$1' in the replacement.
                    newUrl = pattern.matcher(currentUrl).replaceAll(currentRewriteRule.getReplace());
                    currentUrl = newUrl;
                }
            } catch (RuntimeException e) {
                // A rule that fails, for example one referring to a missing group, stops the
                // rewrite with a URISyntaxException, which tryRewriteUrl logs as a user regex
                // problem.
                throw new URISyntaxException(currentUrl, e.getMessage());
            }
        }

        return new SfUri(newUrl);
    }
}
