package uk.co.mivotor.seospider.regex;

import java.net.URISyntaxException;
import java.util.Optional;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.text.UrlStrings;
import uk.co.mivotor.utils.url.HostUtils;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.url.UrlUtils;

/**
 * Builds subdomain regular expressions for URLs using domain and path normalization.
 */
public final class SubdomainRegex {

    private static final Logger logger = LogManager.getLogger(SubdomainRegex.class);
    private static final String WWW_PREFIX_PATTERN = "(" + Pattern.quote("www.") + ")?";
    /**
     * This matches any run of labels ending in a dot, or nothing, so "x.y.a.com" and "a.com" both
     * match.
     */
    private static final String SUBDOMAIN_PATTERN = "([A-Za-z0-9-\\.]*" + Pattern.quote(".") + ")?";

    private SubdomainRegex() {}

    /**
     * Builds a subdomain-aware regex for the provided URL.
     *
     * @param url URL to build the regex for.
     * @param isCrawlingSubdomainsMode whether subdomains should be crawled.
     * @param shouldStripQuery whether query strings should be removed before regex generation.
     * @return regex for subdomain matching.
     */
    public static String buildSubdomainRegex(String url, boolean isCrawlingSubdomainsMode,
            boolean shouldStripQuery) {
        var regexUrl = "";
        try {
            // Normalization runs before the query is stripped, so the path cut below operates on
            // the cleaned URI.
            SfUri sfUri = shouldStripQuery ? UrlUtils.stripQuery(UrlUtils.normalize(new SfUri(url))) : UrlUtils.normalize(new SfUri(url));
            boolean urlHasFilePath = sfUri.getPath().indexOf('/') != -1;
            regexUrl = sfUri.toUriString();
            if (urlHasFilePath) {
                // Keeps the path up to and including the last slash. For example, "/dir/page.html"
                // becomes "/dir/", so the regex covers the folder.
                regexUrl = regexUrl.substring(0, regexUrl.lastIndexOf('/') + 1);
            }
        } catch (URISyntaxException e) {
            logger.warn("Failed to generate URI string for '%s'".formatted(url), e);
        }
        // If parsing fails, regexUrl stays "", which makes buildHostRegex fail and return an empty
        // regex.
        return buildHostRegex(regexUrl, isCrawlingSubdomainsMode);
    }

    private static String buildHostRegex(String url, boolean isCrawlingSubdomainsMode) {
        var regex = "";
        try {
            SfUri sfUri = new SfUri(url);

            String hostToTest = Optional.ofNullable(sfUri.getHost()).orElse(sfUri.getAuthority());
            // With subdomains enabled, match on the top private domain, unless that equals the
            // public suffix, which would match the whole of .com etc.
            if (isCrawlingSubdomainsMode) {
                // The domain is derived from the host with a scheme added, falling back to the
                // registrable domain when there is no top private domain.
                final String tldHost = HostUtils.topPrivateDomain(UrlStrings.withDefaultScheme(hostToTest))
                        .orElse(HostUtils.registrableDomain(hostToTest));
                String hostUpper = HostUtils.publicSuffix(hostToTest);
                if (!tldHost.equals(hostUpper)) {
                    hostToTest = tldHost;
                } else {
                    logger.debug(() -> "Ignoring all subdomains setting, else we would crawl the whole of %s".formatted(hostUpper));
                }
            }
            String host = hostToTest;

            if (host.startsWith("www.")) {
                host = host.substring(4);
            }

            String hostRegex = isCrawlingSubdomainsMode ? SUBDOMAIN_PATTERN + Pattern.quote(host) :
                    WWW_PREFIX_PATTERN + Pattern.quote(host);

            int port = sfUri.getPort();
            String portString = Integer.toString(port);
            // A port of -1 means no explicit port, so nothing is appended.
            if ("-1".equals(portString)) {
                portString = "";
            } else {
                portString = ":" + portString;
            }

            regex = "^http(s)?://" + hostRegex + portString;

            String path = sfUri.getPath();
            if (path.isEmpty()) {
                path = "/";
            }
            regex += Pattern.quote(path);
            // With (?s), any suffix matches, including newlines.
            regex += "(?s).*";

        } catch (Exception e) {
            logger.warn(() -> "Issue generating regex for URL: '%s', searchAllSubdomains: %s"
                    .formatted(url, isCrawlingSubdomainsMode), e);
        }
        return regex;
    }
}
