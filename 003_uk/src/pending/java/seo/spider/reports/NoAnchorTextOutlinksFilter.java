package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AhrefLink;
import uk.co.mivotor.seospider.data.Link;

/**
 * Internal hyperlink outlinks that have neither link text nor alt text, so an image link with alt
 * text is not reported.
 */
public final class NoAnchorTextOutlinksFilter extends ColumnFilter {

  public NoAnchorTextOutlinksFilter() {
    super(SeoElementFilterKey.LINKS_NO_ANCHOR_TEXT_OUTLINKS, EnumSet.of(LinkReportType.INTERNAL_HYPERLINKS));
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
    return LinkDirection.OUTLINKS;
  }

  @Override
  public final boolean isDefaultEnabled() {
    // Off unless the user enables it.
    return false;
  }

  @Override
  protected final String getTitleKey() {
    return "tab.links.filter.no_anchor_text_outlinks";
  }

}
