/*
 * Selects outgoing internal hyperlinks whose id896187477() flag is false, labelled by its
 * tab.links key.
 */
package seo.spider.g;

import seo.spider.reports.LinkDirection;
import seo.spider.reports.LinkType2;
import java.util.EnumSet;

import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.Link;

/**
 * Filter for Internal Nofollow Outlinks.
 *
 */
public final class InternalNofollowOutlinksFilter extends AbstractLinkFilter {

  /** Default constructor */
  public InternalNofollowOutlinksFilter() {
    // Limits the filter to internal hyperlinks and uses the base class's default column set.
    super(SeoElementFilterKey.LINKS_NOFOLLOW_INTERNAL_OUTLINKS, EnumSet.of(LinkType2.INTERNAL_HYPERLINKS));
  }

  @Override
  public final boolean hasTab(
      CrawlSessionResults page, DiffType info, Link link) {
    // Replaces the base class's always-true test, so a link passes only when id896187477() returns
    // false.
    return !link.id896187477();
  }

  @Override
  protected final String id234677204() {
    return "tab.links.filter.internal_nofollow_outlinks";
  }

  @Override
  public final LinkDirection id1986286646() {
    // Marks the filter as applying to outlinks.
    return LinkDirection.OUTLINKS;
  }

  @Override
  public final boolean id142006137() {
    return false;
  }
}
