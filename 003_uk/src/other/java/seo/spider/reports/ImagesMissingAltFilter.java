/*
 * Column filter that selects image links with no alt text, listed in the inlinks direction with
 * source, destination, their segments and alt text columns.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.MissingAltTextElement;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.ImageLink;

public final class ImagesMissingAltFilter extends ColumnFilter {

  public ImagesMissingAltFilter() {
    super(
        SeoElementFilterKey.IMAGES_MISSING_ALT_ATTRIBUTE,
        EnumSet.of(LinkColumn.SOURCE, LinkColumn.SOURCE_SEGMENTS, LinkColumn.DESTINATION,
            LinkColumn.DESTINATION_SEGMENTS, LinkColumn.ALT_TEXT),
        EnumSet.of(LinkReportType.IMAGE));
  }

  @Override
  public final boolean matches(final ResultsManager store, final CrawlStorageType view,
      final Link dest) {
    // Non-image links never match; image links are judged solely by
    // MissingAltTextElement.isMissingAlt.
    if (dest instanceof ImageLink) {
      ImageLink data = (ImageLink) dest;
      return MissingAltTextElement.isMissingAlt(data);
    }
    return false;
  }

  @Override
  protected final String getTitleKey() {
    // Message key looked up for the report title, not the displayed text.
    return "report.images_missing_alt_attribute.title";
  }

  @Override
  public final LinkDirection getDirection() {
    return LinkDirection.INLINKS;
  }

}
