/*
 * Lists the two ways a crawled page's source can be shown. Each way has a translated display name,
 * a formatter that turns stored content into the displayed text, and the file filter offered when
 * that view is exported.
 */
package seo.spider.ui.source;

import javafx.stage.FileChooser.ExtensionFilter;

import seo.spider.config.SpiderConfig;
import seo.spider.spider.ResponseChecks;
import seo.spider.ui.filter.FileFilters;
import seo.spider.util.ContentExtractor;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import seo.spider.ui.markdown.ContentFormatter;

enum ViewSourceType {
  RAW_HTML(Messages.translate("details.source.viewsourcetype.raw_html"),
      ViewSourceType::rawSource,
      FileFilters.htmlFiles()),
  VISIBLE_TEXT(Messages.translate("details.source.viewsourcetype.visible_content"),
      ViewSourceType::visibleSource,
      FileFilters.textFiles());

  private final String displayName;
  final ContentFormatter formatter;
  private final ExtensionFilter extensionFilter;

  ViewSourceType(String displayName, ContentFormatter formatter,
                 ExtensionFilter extensionFilter) {
    this.displayName = displayName;
    this.formatter = formatter;
    this.extensionFilter = extensionFilter;
  }

  public final String getDisplayName() {
    return displayName;
  }

  public final ExtensionFilter getExtensionFilter() {
    return extensionFilter;
  }

  /**
   * Returns an empty string for items that pass isXmlContent2, and the content unchanged for all
   * others; the link must be a PageRecord or the cast fails.
   */
  private static String rawSource(SpiderConfig config,
                                  String content,
                                  AbstractLink cacheableData) {
    if (ResponseChecks.isXmlContent2((PageRecord)cacheableData)) {
      return "";
    }
    return content;
  }

  /**
   * Items passing isXmlContent2 are returned as stored. All others go through ContentExtractor
   * with the HTML extraction selector and the PDF extraction regex and attribute from the
   * configuration.
   */
  private static String visibleSource(SpiderConfig config,
                                      String content,
                                      AbstractLink cacheableData) {
    if (ResponseChecks.isXmlContent2((PageRecord)cacheableData)) {
      return content;
    }
    return ContentExtractor.extract(content,
        config.getHtmlExtraction().getSelector(),
        config.getPdfExtraction().getRegex(),
        config.getPdfExtraction().getAttribute());
  }
}
