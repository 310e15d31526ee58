/*
 * Two view modes for page source, each pairing a localized label, a content function and a file
 * extension filter for export. The content functions take a config, the HTML and a resource. The
 * same check on the resource decides which one returns the HTML untouched. The raw mode returns ""
 * when the check holds. The visible-text mode otherwise converts the HTML using three config
 * values.
 */
package seo.spider.ui.n;

import javafx.stage.FileChooser.ExtensionFilter;

import seo.spider.config.id1193039905;
import seo.spider.spider.id1498844128;

import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;

enum ViewSourceType {

  RAW_HTML(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.source.viewsourcetype.raw_html"),
      ViewSourceType::rawHtmlContent, seo.spider.ui.e.id1986286646.id896187477()),
  VISIBLE_TEXT(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.source.viewsourcetype.visible_content"),
      ViewSourceType::visibleTextContent, seo.spider.ui.e.id1986286646.id1702790497());

  private final String label;
  /**
   * Holds one of the two static methods below, so its type accepts config, HTML and resource and
   * yields a String.
   */
  final id contentFilter;
  private final ExtensionFilter extensionFilter;

  ViewSourceType(final String pLabel, final id pContentFilter, final ExtensionFilter pExtensionFilter) {
    label = pLabel;
    contentFilter = pContentFilter;
    extensionFilter = pExtensionFilter;
  }

  public final String getLabel() {
    return label;
  }

  public final ExtensionFilter getExtensionFilter() {
    return extensionFilter;
  }

  private static String rawHtmlContent(final id1193039905 pConfig, final String pHtml,
      final id995128248 pResource) {
    // The resource must be an id911857524 at runtime, or this cast throws ClassCastException. The
    // same holds in visibleTextContent.
    if (id1498844128.id142006137((id911857524) pResource)) {
      return "";
    } else {
      return pHtml;
    }
  }

  private static String visibleTextContent(final id1193039905 pConfig, final String pHtml,
      final id995128248 pResource) {
    if (id1498844128.id142006137((id911857524) pResource)) {
      return pHtml;
    } else {
      return seo.spider.util.id142006137.id1986286646(pHtml,
          pConfig.id247932021().id2127871556(),
          pConfig.id2017611188().id142006137(),
          pConfig.id2017611188().id1986286646());
    }
  }
}
