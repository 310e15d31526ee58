/*
 * Selects outgoing internal and external hyperlinks for which a utility check on the link's
 * id1434253325() value returns true.
 */
package seo.spider.g;

import java.util.EnumSet;

import seo.spider.results.id;
import seo.spider.results.id1801461608;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.id117210739;

/**
 * Filter for LocalHost Outlinks.
 *
 */
public final class LocalHostOutlinksFilter extends AbstractLinkFilter {

  /** Default constructor */
  public LocalHostOutlinksFilter() {
    // Covers two link kinds, internal and external, with the base class's default columns.
    super(SeoElementFilterKey.LINKS_LOCAL_HOST_OUTLINKS,
        EnumSet.of(id1666320373.INTERNAL_HYPERLINKS, id1666320373.EXTERNAL_HYPERLINKS));
  }

  @Override
  public final boolean id1986286646(
      id1801461608 page, id info, id117210739 link) {
    // The whole decision is delegated to X.id142006137.id1434253325, and this class adds no other
    // condition.
    return uk.co.mivotor.utils.X.id142006137.id1434253325(link.id1434253325());
  }

  @Override
  protected final String id234677204() {
    return "tab.links.filter.localhost_outlinks";
  }

  @Override
  public final id1066605186 id1986286646() {
    return id1066605186.OUTLINKS;
  }

  @Override
  public final boolean id142006137() {
    return false;
  }
}
