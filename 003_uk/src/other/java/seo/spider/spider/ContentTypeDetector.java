/*
 * Guesses whether text is XML or HTML by looking at the start of its first 1000 characters.
 */
package seo.spider.spider;

public final class ContentTypeDetector {
    public static String detectContentType(String content) {
        final String text = content.replaceFirst("^\\s+", "");
        final String prefix = text.substring(0, Math.min(1000, text.length()))
                .replaceAll("<!--.*(?:-->)?", "")
                .toLowerCase()
                .replaceAll("\\s+", "");
        // Example: "  <?xml version..." gives "<?xmlversion..." → application/xml. A prefix
        // containing "<!doctype" gives text/html. Empty input gives text/html.
        final boolean isXml = (prefix.startsWith("<?xml") || prefix.startsWith("<urlset") || prefix.startsWith("<sitemapindex"))
                && !prefix.contains("<!doctype");
        return isXml ? "application/xml" : "text/html";
    }
}
