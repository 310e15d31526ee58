/*
 * Turns a URL into a breadcrumb-style string for a search result preview: the protocol and domain,
 * followed by each path segment joined with " › ", with removeExtension applied to each segment.
 * Segments are split at slashes and at the query mark, empty and digits-only segments are dropped,
 * and the first yyyy/mm or yyyy/mm/dd run stays one segment. Two text helpers hand off to
 * SERPHelpers for HTML stripping and escaping.
 */
package seo.spider.serps;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.filename.SFFilenameUtils;
import uk.co.mivotor.utils.urlutil.URLUtil;

class SERPFieldPreprocessors {
    private static final Logger logger = LogManager.getLogger(SERPFieldPreprocessors.class);

    private static final Pattern DIGITS_ONLY = Pattern.compile("[0-9]*");
    private static final Pattern DATE_PATH = Pattern.compile("[0-9]{4}/[0-9]{2}(/[0-9]{2})?");

    private SERPFieldPreprocessors() {}

    public static String format(String url) {
        return format(url, StripProtocol.NO);
    }

    public static String formatUrl(String url) {
        return format(url, StripProtocol.NO);
    }

    private static String format(String url, StripProtocol stripProtocol) {
        logger.debug(() -> String.format("URL: '%s'", url));

        final String domain = stripProtocol == StripProtocol.NO ? URLUtil.getProtocolAndDomain(url) : URLUtil.getDomain(url);
        // Collapsing repeated slashes lets a date written as 2020//05 still match DATE_PATH in
        // splitPath.
        var path = URLUtil.getPath(url).replaceAll("/+", "/");

        logger.debug(() -> String.format("Normalised path: '%s'", path));

        var sb = new StringBuilder();
        sb.append(domain);

        if (!path.isEmpty()) {
            var pathSegments = splitPath(path);

            logger.debug(() -> String.format("Parts for '%s': %s", url, pathSegments));

            for (var segment : pathSegments) {
                sb.append(" \u203A ").append(SFFilenameUtils.removeExtension(segment));
            }
        }

        logger.debug(() -> String.format("Result: '%s'", sb));

        return sb.toString();
    }

    public static String plainText(String text) {
        return SERPHelpers.stripHtml(text);
    }

    public static String escapeWithStraightQuotes(String text) {
        // Curly right single quotes become straight apostrophes before the text is stripped of
        // HTML and escaped.
        var replaced = text.replaceAll("[’]", "'");
        return SERPHelpers.escapedText(replaced);
    }

    /**
     * For "/blog/2020/05/post?x=1", DATE_PATH matches "2020/05" from index 6 to 13, so the slash
     * at 10 is kept. The result is "blog", "2020/05", "post", "x=1".
     */
    private static List<String> splitPath(String path) {
        var datePattern = DATE_PATH.matcher(path);
        // With no date match, these bounds make every slash and query mark split the path.
        var dateStart = Integer.MAX_VALUE;
        var dateEnd = -1;

        if (datePattern.find()) {
            dateStart = datePattern.start();
            dateEnd = datePattern.end();
        }

        List<String> pathSegments = new ArrayList<>();
        var sb = new StringBuilder();

        for (int i = 0; i < path.length(); i++) {
            var ch = path.charAt(i);
            // slashes inside the first date-like part (yyyy/mm[/dd]) do not split the path
            if ((ch == '/' || ch == '?') && (i < dateStart || dateEnd <= i)) {
                if (isPart(sb)) {
                    pathSegments.add(sb.toString());
                }

                sb = new StringBuilder();
            } else {
                sb.append(ch);
            }

            // The last segment has no trailing separator, so it is flushed when the final
            // character is reached.
            if (i + 1 == path.length() && isPart(sb)) {
                pathSegments.add(sb.toString());
            }
        }

        return pathSegments;
    }

    private static boolean isPart(StringBuilder sb) {
        // DIGITS_ONLY also matches an empty buffer, and both cases are rejected, so "/page/2"
        // yields only "page".
        return sb.length() != 0 && !DIGITS_ONLY.matcher(sb).matches();
    }
}
