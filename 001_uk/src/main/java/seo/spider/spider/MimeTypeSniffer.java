package seo.spider.spider;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Tells XML content apart from HTML content by its leading markup.
 */
public final class MimeTypeSniffer {

    /**
     * Without a closing match the comment pattern runs to the end of the line, and since dot does
     * not match newlines the removal stays within one line.
     */
    private static final Pattern COMMENT_PATTERN = Pattern.compile("<!--(?:.*?-->|.*)");
    private static final Pattern WHITESPACE_PATTERN = Pattern.compile("\\s+");

    /**
     * Detects the MIME type from the leading content of an asset.
     * <p>
     * The method examines the first 1000 characters after leading whitespace, removing comments and
     * all whitespace, to determine if it looks like XML or sitemap markup. The comparisons are
     * case-insensitive.
     * <p>
     * If the content starts like XML or a sitemap and contains no doctype, the method returns
     * "application/xml"; otherwise, it defaults to "text/html".
     *
     * @param content the content string to analyze
     * @return the detected MIME type: "application/xml" if XML or sitemap markers are found, or "text/html" otherwise
     */
    public static String detectMimeType(final String content) {
        final String trimmed = content.stripLeading();
        // Only the first 1000 characters after leading whitespace are examined, so markers further
        // in are ignored.
        final String head = trimmed.substring(0, Math.min(1000, trimmed.length()));
        String stripped = COMMENT_PATTERN.matcher(head).replaceAll("");
        stripped = stripped.toLowerCase(Locale.ROOT);
        // Whitespace is removed after lowercasing, so "< ?XML" and "<?xml" both match.
        stripped = WHITESPACE_PATTERN.matcher(stripped).replaceAll("");
        boolean looksLikeXml = stripped.startsWith("<?xml") || stripped.startsWith("<urlset") || stripped.startsWith("<sitemapindex");
        // A doctype anywhere in the head falls back to HTML even after an XML prolog, as in XHTML
        // pages.
        if (looksLikeXml && !stripped.contains("<!doctype")) {
            return "application/xml";
        }
        return "text/html";
    }
}
