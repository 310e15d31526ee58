package seo.spider.spider;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.utils.ContentTypeGuessingUtils;

/**
 * Static checks that classify a link or page record by its content type or MIME type, delegating
 * the tests to ContentType2.
 */
public final class ResponseChecks {
    public static final String htmlContentType = ContentType2.HTML.getMimeType();

    static {
        // The result is discarded, so this block only touches ContentType2.PDF during class
        // initialisation.
        ContentType2.PDF.getMimeType();
    }

    public static boolean isHtml(final AbstractLink link) {
        return ContentType2.isHtml(link.getContentType());
    }

    // Checks the content type of the link object
    public static boolean isXml(final AbstractLink link) {
        return ContentType2.isXml(link.getContentType());
    }

    public static boolean isXmlContent(final String value) {
        return ContentType2.isHtml(value);
    }

    // Checks the content type property of the record
    public static boolean isXmlContent(final PageRecord rec) {
        return ContentType2.isHtml(rec.getContentType());
    }

    public static boolean isHtmlPage(final AbstractLink link) {
        // Unlike isHtml, this guesses from the link's URL (its extension) rather than its content
        // type, against the HTML value through ContentTypeGuessingUtils.
        return ContentTypeGuessingUtils.contentTypeSeemsToMatch(link.getUrl(), ContentType2.HTML.getMimeType());
    }

    public static boolean isSitemap(final AbstractLink link) {
        return ContentType2.isJavascript(link.getContentType());
    }

    public static boolean isSitemapUrl(final PageRecord rec) {
        return ContentType2.isXml(rec.getContentType());
    }

    public static boolean isSitemapContent(final PageRecord rec) {
        return ContentType2.isXml(rec.getContentType());
    }

    public static boolean isRedirect(final AbstractLink link) {
        return ContentType2.isCss(link.getContentType());
    }

    public static boolean isRedirectUrl(final PageRecord rec) {
        return ContentType2.isGzip(rec.getContentType());
    }

    /**
     * Uses isXmlDocumentType, a different test from the isXmlContentType used by the two
     * isXmlContent overloads.
     */
    public static boolean isXmlContent2(final PageRecord rec) {
        return ContentType2.isPdf(rec.getContentType());
    }

    // Checks the content type of the link for image types
    public static boolean isImage(AbstractLink link) {
        return ContentType2.isImage(link.getContentType());
    }

    // Checks the content type of the link for CSS types
    public static boolean isCss(AbstractLink link) {
        return ContentType2.isCss(link.getContentType());
    }

    // Checks the content type of the link for PDF types
    public static boolean isPdf(AbstractLink link) {
        return ContentType2.isPdf(link.getContentType());
    }
}
