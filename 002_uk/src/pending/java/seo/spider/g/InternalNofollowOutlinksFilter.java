package seo.spider.g;

import java.util.EnumSet;

import seo.spider.results.id;
import seo.spider.results.id1801461608;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.id117210739;

/**
 * Filter for Internal Nofollow Outlinks.
 *
 */
public final class InternalNofollowOutlinksFilter extends AbstractLinkFilter {

  /** Default constructor */
  public InternalNofollowOutlinksFilter() {
    // Applies only to internal hyperlinks.
    super(SeoElementFilterKey.LINKS_NOFOLLOW_INTERNAL_OUTLINKS, EnumSet.of(id1666320373.INTERNAL_HYPERLINKS));
  }

  @Override
  public final boolean id1986286646(
      id1801461608 page, id info, id117210739 link) {
    // A link is kept only when its id896187477 flag is false.
    return !link.id896187477();
  }

  @Override
  protected final String id234677204() {
    return "tab.links.filter.internal_nofollow_outlinks";
  }

  @Override
  public final id1066605186 id1986286646() {
    return id1066605186.OUTLINKS;
  }

  @Override
  public final boolean id142006137() {
    // Overrides the true default from AbstractLinkFilter.
    return false;
  }
}
