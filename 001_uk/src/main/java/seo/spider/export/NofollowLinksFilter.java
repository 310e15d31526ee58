package seo.spider.export;

import java.util.EnumSet;

import seo.spider.reports.ElementFilterBase;
import seo.spider.reports.LinkDirection;
import seo.spider.reports.LinkType2;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Shows the internal hyperlink inlinks for the nofollow inlinks filter key.
 */
public final class NofollowLinksFilter extends ElementFilterBase {

  public NofollowLinksFilter() {
    // This class adds no link test of its own, so row selection rests on the base class and this
    // nofollow inlinks key.
    super(SeoElementFilterKey.LINKS_FOLLOW_NOFOLLOW_INLINKS, EnumSet.of(LinkType2.INTERNAL_HYPERLINKS));
  }

  @Override
  public final LinkDirection getDirection() {
    // Rows are the links pointing at each reported page.
    return LinkDirection.INLINKS;
  }

  @Override
  public final boolean isEnabled() {
    // This report always reports itself as disabled.
    return false;
  }

  @Override
  protected final String getMessageKey() {
    return "tab.links.filter.follow.nofollow.inlinks";
  }

}
