/*
 * Turns a URL into a regular expression that matches http or https URLs on the same host, port and
 * directory. buildDomainRegex first normalizes the URL, strips the query and trims the path back
 * to its last slash. buildDomainRegexPattern then assembles the pattern from the quoted host, the
 * port and the path. At either step a failure is logged, not thrown, so the empty or partial
 * string reached so far is what goes on.
 */
package uk.co.mivotor.seospider.regex;

import java.net.URISyntaxException;
import java.util.Optional;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.url.UrlUtils;

/**
 * Builds domain-only regular expressions for URLs without subdomain expansion.
 */
public final class DomainRegex {

    private static final Logger logger = LogManager.getLogger(DomainRegex.class);
    private static final String WWW_PREFIX_PATTERN = "(" + Pattern.quote("www.") + ")?";

    private DomainRegex() {}

    /**
     * Builds a domain regex for the provided URL.
     *
     * @param url URL to build the regex for.
     * @return regex for domain matching.
     */
    public static String buildDomainRegex(String url) {
        var regexUrl = "";
        try {
            final SfUri sfUri = UrlUtils.stripQuery(UrlUtils.normalize(new SfUri(url)));
            // A URL with an empty path has no slash, so nothing is trimmed.
            boolean urlHasFilePath = sfUri.getPath().indexOf('/') != -1;
            regexUrl = sfUri.toUriString();
            if (urlHasFilePath) {
                regexUrl = regexUrl.substring(0, regexUrl.lastIndexOf('/') + 1);
            }
        } catch (URISyntaxException e) {
            logger.warn("Failed to generate URI string for '%s'".formatted(url), e);
        }
        return buildDomainRegexPattern(regexUrl);
    }

    private static String buildDomainRegexPattern(String url) {
        var regex = "";
        try {
            SfUri sfUri = new SfUri(url);
            // Falls back to the authority when the host cannot be parsed out.
            String host = Optional.ofNullable(sfUri.getHost()).orElse(sfUri.getAuthority());
            String hostRegex;
            if (host.startsWith("www.")) {
                host = host.substring(4);
                hostRegex = WWW_PREFIX_PATTERN + Pattern.quote(host);
            } else {
                hostRegex = Pattern.quote(host);
            }

            int port = sfUri.getPort();
            String portString = Integer.toString(port);
            // A port of -1 adds nothing to the pattern, so the pattern matches the host without a
            // port.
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
            // (?s) lets the trailing .* span newlines, so any rest of the URL matches.
            regex += "(?s).*";
        } catch (Exception e) {
            logger.warn(() -> "Issue generating regex for URL: '%s'".formatted(url), e);
        }
        return regex;
    }
}
