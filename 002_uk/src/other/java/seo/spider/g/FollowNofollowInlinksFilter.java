package seo.spider.g;

import java.util.EnumSet;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Filter for the follow and nofollow inlinks to a page.
 */
public final class FollowNofollowInlinksFilter extends FilterTab {

  public FollowNofollowInlinksFilter() {
    // Only internal hyperlinks are considered for this inlink view.
    super(SeoElementFilterKey.LINKS_FOLLOW_NOFOLLOW_INLINKS, EnumSet.of(
        HyperlinkType.INTERNAL_HYPERLINKS));
  }

  /**
   * @return direction of this filter tab
   */
  @Override
  public final LinkDirection getDirection() {
    return LinkDirection.INLINKS;
  }

  /**
   * @return whether this is an outlink view
   */
  @Override
  public final boolean isOutlinkView() {
    return false;
  }

  @Override
  protected final String getLabelKey() {
    // This is a string lookup key; its text is resolved elsewhere.
    return "tab.links.filter.follow.nofollow.inlinks";
  }
}
