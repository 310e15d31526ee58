package seo.spider.export;

import java.util.EnumSet;

import seo.spider.reports.ElementFilterBase;
import seo.spider.reports.LinkDirection;
import seo.spider.reports.LinkType2;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AhrefLink;
import uk.co.mivotor.seospider.data.Link;

/**
 * Internal hyperlink outlinks that have neither link text nor alt text, so an image link with alt
 * text is not reported.
 */
public final class ResourceLinksFilter extends ElementFilterBase {

  public ResourceLinksFilter() {
    // The type set limits the report to internal hyperlinks.
    super(SeoElementFilterKey.LINKS_NO_ANCHOR_TEXT_OUTLINKS, EnumSet.of(LinkType2.INTERNAL_HYPERLINKS));
  }

  @Override
  public final boolean matches(final CrawlSessionResults store, final DiffType view,
      final Link dest) {
    // Links of any other type never match, so this filter only ever reports anchor links.
    if (dest instanceof AhrefLink) {
      AhrefLink data = (AhrefLink) dest;
      // Both texts must be empty; a null text here would throw instead of counting as missing.
      return data.getLinkText().isEmpty() && data.getAltText().isEmpty();
    }
    return false;
  }

  @Override
  public final LinkDirection getDirection() {
    // Rows are listed as outlinks, so each row is a link leaving the source page.
    return LinkDirection.OUTLINKS;
  }

  @Override
  public final boolean isEnabled() {
    // Off unless the user enables it.
    return false;
  }

  @Override
  protected final String getMessageKey() {
    // Resource key for the label; it pairs with the no-anchor-text outlinks filter key passed in
    // the constructor.
    return "tab.links.filter.no_anchor_text_outlinks";
  }

}
