package seo.spider.spider;

/**
 * Class for resolving suitable content-types.
 */
public final class ContentTypes {

    /**
     * Detects the content-type of the document from its first 1000 characters.
     *
     * @param aDocument the document
     * @return the detected content-type
     */
    public static String detectContentType(String aDocument) {

        // trim any leading white space
        String prunedDocument = aDocument.replaceFirst("^\\s+", "");

        // Only the first 1000 characters after leading whitespace are inspected.
        String substringOfText = prunedDocument.substring(0, Math.min(1000, prunedDocument.length()));
        // Comments are stripped and all whitespace removed, so "< ?xml" still matches "<?xml". A
        // greedy pattern with an optional close removes everything from the first "<!--" to the
        // end of its line.
        String trimmedLowerSubstring = substringOfText.replaceAll("<!--.*(?:-->)?", "").toLowerCase().replaceAll("\\s+", "");
        // XML requires one of the XML, urlset or sitemapindex prefixes and no doctype within the
        // inspected text; everything else, including empty input, is treated as HTML.
        if ((trimmedLowerSubstring.startsWith("<?xml")
                || trimmedLowerSubstring.startsWith("<urlset")
                || trimmedLowerSubstring.startsWith("<sitemapindex"))
                && !trimmedLowerSubstring.contains("<!doctype")) {
            return "application/xml";
        } else {
            return "text/html";
        }
    }
}
