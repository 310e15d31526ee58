/*
 * Chooses the translated message a source viewer shows when it has nothing to display, based on
 * how many rows are selected, the crawl configuration flags and the chosen view type.
 * getPlaceholder depends on the HTML and PDF extraction flags, while getPdfPlaceholder depends
 * only on the rendered-HTML flag. Both methods only pick one of the fixed messages below and keep
 * no other state.
 */
package seo.spider.ui.source;

import java.util.List;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.spider.ResponseChecks;
import seo.spider.ui.RowMatcher;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;

public final class SourcePlaceholders {
  /**
   * All messages are translated once, when the class is first initialised, and the same strings
   * are reused by every call.
   */
  private static final String NOT_CONFIGURED_HTML = Messages.translate("configuration.spider.extraction.html.not_configured");
  private static final String NOT_CONFIGURED_PDF = Messages.translate("configuration.spider.extraction.pdf.not_configured");
  private static final String NOT_CONFIGURED_HTML_PDF = Messages.translate("configuration.spider.extraction.html_pdf.not_configured");
  private static final String NOT_CONFIGURED_RENDERED_HTML = Messages.translate("configuration.spider.extraction.rendered_html.not_configured");
  private static final String NO_VISIBLE_CONTENT = Messages.translate("details.source.placeholder.novisiblecontent");
  private static final String NO_SOURCE = Messages.translate("details.source.placeholder.nosource");
  /**
   * Two-line message: the no-source text followed by the not-crawled line.
   */
  private static final String NO_SOURCE_NOT_CRAWLED = NO_SOURCE
      + System.lineSeparator() + Messages.translate("details.placeholder.urlnotcrawled");
  private static final String PDF_NOT_HTML = Messages
      .translate("details.placeholder.pdf_not_html") + System.lineSeparator() + Messages
      .translate("details.placeholder.select_visible_content");
  private static final String PDF_NOT_APPLICABLE = Messages.translate(
      "details.source.placeholder.pdf.not_applicable");
  private static final String PDF_NO_VISIBLE_CONTENT = Messages.translate("details.source.placeholder.pdf.novisiblecontent");
  private static final String MULTIPLE_SELECTED = Messages.translate("details.placeholder.multipleselected");
  private static final String NONE_SELECTED = Messages.translate("details.placeholder.noneselected");

  /**
   * Checks run in a fixed order and the first match wins. Example: with HTML extraction on and PDF
   * extraction off, one item that passes isXmlContent2 but not isXmlContent gives
   * NOT_CONFIGURED_PDF before the view type is looked at. A single selected link must be a
   * PageRecord, or the cast throws ClassCastException.
   */
  public static String getPlaceholder(final List<AbstractLink> selected,
                                      final SpiderCrawlConfig config,
                                      final ViewSourceType viewSourceType) {
    final boolean htmlEnabled = config.isExtractHtml();
    final boolean pdfEnabled = config.isExtractPdf();
    final boolean extractionConfigured = (htmlEnabled || pdfEnabled);
    final int selectedCount;
    if ((selectedCount = selected.size()) == 1) {
      final AbstractLink item;
      final boolean htmlItem = ResponseChecks.isXmlContent((PageRecord)(item = selected.get(0)));
      final boolean pdfItem = ResponseChecks.isXmlContent2((PageRecord)item);
      // With extraction configured, VISIBLE_TEXT always yields a no-visible-content message, the
      // PDF variant if the item passes isXmlContent2. Otherwise RAW_HTML on such an item gives
      // PDF_NOT_HTML, and anything left gets NO_SOURCE when RowMatcher.matches accepts the item,
      // else NO_SOURCE_NOT_CRAWLED.
      return htmlItem && !htmlEnabled ? NOT_CONFIGURED_HTML
          : pdfItem && !pdfEnabled ? NOT_CONFIGURED_PDF
          : !extractionConfigured ? NOT_CONFIGURED_HTML_PDF
          : viewSourceType == ViewSourceType.VISIBLE_TEXT
              ? ResponseChecks.isXmlContent2((PageRecord)item)
                  ? PDF_NO_VISIBLE_CONTENT : NO_VISIBLE_CONTENT
              : pdfItem && viewSourceType == ViewSourceType.RAW_HTML
                  ? PDF_NOT_HTML
                  : RowMatcher.matches(item) ? NO_SOURCE
                      : NO_SOURCE_NOT_CRAWLED;
    } else {
      // Zero or several rows: when neither extraction flag is set, the not-configured message wins
      // over the selection count.
      return extractionConfigured
          ? ((selectedCount > 1) ? MULTIPLE_SELECTED : NONE_SELECTED)
          : NOT_CONFIGURED_HTML_PDF;
    }
  }

  /**
   * The isXmlContent2 test comes first, so such an item gets PDF_NOT_APPLICABLE even when
   * rendering is off. Otherwise, with rendering on, VISIBLE_TEXT gives NO_VISIBLE_CONTENT and any
   * other view gets the same RowMatcher split as getPlaceholder.
   */
  public static String getPdfPlaceholder(final List<AbstractLink> selected,
                                      final SpiderCrawlConfig config,
                                      final ViewSourceType viewSourceType) {
    final boolean renderingEnabled = config.isRenderedHtml();
    final int selectedCount;
    if ((selectedCount = selected.size()) == 1) {
      final AbstractLink item;
      final boolean pdfItem = ResponseChecks.isXmlContent2((PageRecord)(item = selected.get(0)));
      return pdfItem
          ? PDF_NOT_APPLICABLE
          : renderingEnabled
              ? viewSourceType == ViewSourceType.VISIBLE_TEXT
                  ? NO_VISIBLE_CONTENT
                  : RowMatcher.matches(item)
                      ? NO_SOURCE : NO_SOURCE_NOT_CRAWLED
              : NOT_CONFIGURED_RENDERED_HTML;
    } else {
      return renderingEnabled
          ? ((selectedCount > 1 ) ? MULTIPLE_SELECTED : NONE_SELECTED)
          : NOT_CONFIGURED_RENDERED_HTML;
    }
  }
}
