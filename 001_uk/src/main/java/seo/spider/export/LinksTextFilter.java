package seo.spider.export;

import java.util.EnumSet;
import java.util.List;

import seo.spider.reports.ElementFilterBase;
import seo.spider.reports.LinkDirection;
import seo.spider.reports.LinkType2;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AhrefLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.StringMatcher;

/**
 * Non-descriptive anchors report.
 */
public final class LinksTextFilter extends ElementFilterBase {

	/**
	 * Applies only to internal hyperlinks, shown under outlinks and off by default.
	 */
	public LinksTextFilter() {
		super(SeoElementFilterKey.LINKS_NON_DESCRIPTIVE_ANCHOR_TEXT_OUTLINKS, EnumSet.of(LinkType2.INTERNAL_HYPERLINKS));
	}

	@Override
	public boolean matches(final CrawlSessionResults results, final DiffType storageType, final Link link) {
		// Only anchor links have link text; any other link type never matches.
		if (link instanceof final AhrefLink ahrefLink) {
			final List<String> words = results.getSpiderConfig()
				.getLinksFilterConfig()
				.getNonDescriptiveAnchorText();
			// Words are read from the config on each call, so a settings change applies on the
			// next match.
			return StringMatcher.matchesAny(ahrefLink.getLinkText(), words);
		}
		return false;
	}

	@Override
	public LinkDirection getDirection() {
		// Rows are listed as outlinks, matching the outlinks filter key passed to the constructor.
		return LinkDirection.OUTLINKS;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	protected String getMessageKey() {
		// Resource key for this report's label; it names the same outlinks report as the filter
		// key.
		return "tab.links.filter.non_descriptive_anchor_text_outlinks";
	}

}
