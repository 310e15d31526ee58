/*
 * Reports image links that carry no dimension attributes, through AbstractLinkHandler, under the
 * MISSING_SIZE_ATTRIBUTES tracker.
 */
package seo.spider.seoelements;

import seo.spider.results.CrawlContext;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.storage.db.TrackerType;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public final class MissingSizeAttributesFilter extends AbstractLinkHandler {

  public MissingSizeAttributesFilter(final CrawlContext crawlContext, final UrlListView stopSignal) {
    super(TrackerType.MISSING_SIZE_ATTRIBUTES, crawlContext, stopSignal);
  }

  /**
   * False for null record data and for records that are not at least version "19.0 Beta 1";
   * otherwise true only when the attribute dimensions are empty. A new SoftwareVersion is built on
   * every call.
   */
  public static boolean isValidLink(final AbstractLink linkData, final ImageLink link) {
    return linkData != null && linkData.isAtLeast(new SoftwareVersion("19.0 Beta 1")) && link.getAttributeDimensions().isEmpty();
  }

  @Override
  protected final boolean shouldReport(final AbstractLink linkData, final ImageLink link) {
    return isValidLink(linkData, link);
  }
}
