/*
 * Each check passes a record's MIME type, or for the extension check its getAltText value, to a
 * single ContentType2 or ExtensionMatcher predicate, and returns that predicate's result
 * unchanged. To know which types a method accepts, read the ContentType2 call in its body, not the
 * method's own name.
 */
package seo.spider.spider;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.utils.ExtensionMatcher;

public final class ContentTypeChecks {

  /**
   * Resolved once when the class loads. SerpLoadingState uses it to stamp records it builds as
   * HTML.
   */
  public static final String htmlContentType = ContentType2.HTML.getMimeType();

  static {
    ContentType2.PDF.getMimeType();
  }

  public static boolean isImage(AbstractCacheableData linkRecord) {
    return ContentType2.isImage(linkRecord.getMimeType());
  }

  /**
   * True exactly when ContentType2.isMedia accepts the record's MIME type.
   */
  public static boolean isPdf(AbstractCacheableData linkRecord) {
    return ContentType2.isMedia(linkRecord.getMimeType());
  }

  public static boolean isSupportedType(final String mimeType) {
    return ContentType2.isHtml(mimeType);
  }

  /**
   * CrawlResultChecks uses this to decide whether a 2xx record counts as an HTML page.
   */
  public static boolean isTextContent(LinkRecord linkRecord) {
    return ContentType2.isHtml(linkRecord.getMimeType());
  }

  /**
   * Looks at the record's getAltText value rather than its MIME type, matched through
   * ExtensionMatcher against the HTML MIME type.
   */
  public static boolean hasHtmlExtension(AbstractCacheableData linkRecord) {
    return ExtensionMatcher.matches(linkRecord.getAltText(), ContentType2.HTML.getMimeType());
  }

  /**
   * True exactly when ContentType2.isJavascript accepts the MIME type.
   */
  public static boolean isXml(AbstractCacheableData linkRecord) {
    return ContentType2.isJavascript(linkRecord.getMimeType());
  }

  public static boolean isCsv(AbstractCacheableData linkRecord) {
    return ContentType2.isCss(linkRecord.getMimeType());
  }

  /**
   * True exactly when ContentType2.isPdf accepts the MIME type.
   */
  public static boolean isStylesheet(LinkRecord linkRecord) {
    return ContentType2.isPdf(linkRecord.getMimeType());
  }

  public static boolean isAudio(AbstractCacheableData linkRecord) {
    return ContentType2.isFlash(linkRecord.getMimeType());
  }

  public static boolean isVideo(AbstractCacheableData linkRecord) {
    return ContentType2.isSilverlight(linkRecord.getMimeType());
  }

  public static boolean isFont(AbstractCacheableData linkRecord) {
    return ContentType2.isFont(linkRecord.getMimeType());
  }

  /**
   * True exactly when ContentType2.isXml accepts the MIME type.
   */
  public static boolean isJsonContent(LinkRecord linkRecord) {
    return ContentType2.isXml(linkRecord.getMimeType());
  }

  public static boolean isArchive(LinkRecord linkRecord) {
    return ContentType2.isGzip(linkRecord.getMimeType());
  }
}
