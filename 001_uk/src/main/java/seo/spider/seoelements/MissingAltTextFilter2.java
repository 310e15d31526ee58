/*
 * Reports image links with blank alt text, through the shared AbstractLinkHandler, under the
 * missing-alt-text tracker.
 */
package seo.spider.seoelements;

import seo.spider.results.CrawlContext;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.storage.db.TrackerType;
import uk.co.mivotor.seospider.urllist.UrlListView;

public final class MissingAltTextFilter2 extends AbstractLinkHandler {

  public MissingAltTextFilter2(final CrawlContext crawlContext, final UrlListView stopSignal) {
    super(TrackerType.MISSING_ALT_TEXT_TRACKER, crawlContext, stopSignal);
  }

  /**
   * Dynamically loaded images never count. An absent alt value maps to false, so only a present
   * but blank value such as "" or "  " is reported.
   */
  public static boolean isMissingAltText(final ImageLink link) {
    return link.getOrigin() != LinkOrigin.DYNAMICALLY_LOADED &&
        Boolean.TRUE == link.getAltText().map(String::isBlank).orElse(false);
  }

  @Override
  protected final boolean shouldReport(final AbstractLink linkData, final ImageLink link) {
    return isMissingAltText(link);
  }
}
