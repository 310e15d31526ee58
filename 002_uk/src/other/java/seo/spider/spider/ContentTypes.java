/*
 * Classifies crawled content by type. detectContentType sniffs raw text and reports
 * application/xml only for an XML declaration, urlset or sitemapindex root with no doctype,
 * otherwise text/html. Each remaining predicate passes a link's or record's id1575041401() value,
 * or a raw URL, to a static method of id1986286646 and returns its answer; isHtmlPage instead
 * compares page.id945878610() with HTML's id1986286646() through id1801461608.
 */
package seo.spider.spider;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.utils.f.id1986286646;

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

        // aDocument must not be null, since replaceFirst is called on it directly; Math.min keeps
        // short input whole, so a 300-character document is used entirely, and an empty one yields
        // an empty prefix that falls through to text/html.
        String substringOfText = prunedDocument.substring(0, Math.min(1000, prunedDocument.length()));
        // Each comment match runs from <!-- to the end of its line, because . does not cross line
        // breaks; removing all whitespace afterwards lets '<?xml version' still match as
        // '<?xmlversion'.
        String trimmedLowerSubstring = substringOfText.replaceAll("<!--.*(?:-->)?", "").toLowerCase().replaceAll("\\s+", "");
        // A doctype anywhere in the prefix wins, so '<?xml version="1.0"?><!DOCTYPE html>' is
        // reported as text/html.
        if ((trimmedLowerSubstring.startsWith("<?xml")
                || trimmedLowerSubstring.startsWith("<urlset")
                || trimmedLowerSubstring.startsWith("<sitemapindex"))
                && !trimmedLowerSubstring.contains("<!doctype")) {
            return "application/xml";
        } else {
            return "text/html";
        }
    }

	/*
	 * Utilities for simplifying dealing with uk.co.mivotor.utils.f.id1986286646 enums.
	 */
	public static final String HTML_TYPE = id1986286646.HTML.id1986286646();

	static {
		id1986286646.PDF.id1986286646();
	}

	public static boolean isDocument(uk.co.mivotor.seospider.data.AbstractLink entry) {
		return id1986286646.id234677204(entry.id1575041401());

	}

	public static boolean isTextBased(uk.co.mivotor.seospider.data.AbstractLink entry) {
		return id1986286646.id1434253325(entry.id1575041401());
	}

	public static boolean isUrlOfType(String url) {
		return id1986286646.id142006137(url);
	}

	public static boolean isEntryOfType(PageRecord entry) {
		return id1986286646.id142006137(entry.id1575041401());
	}

	public static boolean isHtmlPage(final uk.co.mivotor.seospider.data.AbstractLink page) {
		return uk.co.mivotor.utils.utils.id1801461608.id1986286646(page.id945878610(),
				id1986286646.HTML.id1986286646());
	}

	public static boolean isImage(uk.co.mivotor.seospider.data.AbstractLink entry) {
		return id1986286646.id185793919(entry.id1575041401());
	}

	public static boolean isFlagged(uk.co.mivotor.seospider.data.AbstractLink entry) {
		return id1986286646.id(entry.id1575041401());
	}

	public static boolean hasContent(PageRecord entry) {
		return id1986286646.id499292051(entry.id1575041401());
	}

	public static boolean isRedirectType(uk.co.mivotor.seospider.data.AbstractLink entry) {
		return id1986286646.id1491090013(entry.id1575041401());
	}

	public static boolean isSitemap(uk.co.mivotor.seospider.data.AbstractLink entry) {
		return id1986286646.id1702790497(entry.id1575041401());
	}

	public static boolean isSvg(uk.co.mivotor.seospider.data.AbstractLink entry) {
		return id1986286646.id247932021(entry.id1575041401());
	}

	public static boolean isJsonEntry(PageRecord entry) {
		return id1986286646.id406866189(entry.id1575041401());
	}

	public static boolean isCss(PageRecord entry) {
		return id1986286646.id896187477(entry.id1575041401());
	}
}
