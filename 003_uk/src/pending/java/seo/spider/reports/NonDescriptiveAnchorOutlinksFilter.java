package seo.spider.reports;

import java.util.EnumSet;
import java.util.List;

import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AhrefLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.StringMatcher;

/**
 * Non-descriptive anchors report.
 */
public final class NonDescriptiveAnchorOutlinksFilter extends ColumnFilter {

	/**
	 * Applies only to internal hyperlinks, shown under outlinks and off by default.
	 */
	public NonDescriptiveAnchorOutlinksFilter() {
		super(SeoElementFilterKey.LINKS_NON_DESCRIPTIVE_ANCHOR_TEXT_OUTLINKS, EnumSet.of(LinkReportType.INTERNAL_HYPERLINKS));
	}

	@Override
	public boolean matches(final CrawlSessionResults results, final DiffType storageType, final Link link) {
		// Only anchor links have link text; any other link type never matches.
		if (link instanceof final AhrefLink ahrefLink) {
			final List<String> words = results.getSpiderConfig()
				.getAnchorSettings()
				.getNonDescriptiveWords();
			// Words are read from the config on each call, so a settings change applies on the
			// next match.
			return StringMatcher.matchesAny(ahrefLink.getLinkText(), words);
		}
		return false;
	}

	@Override
	public LinkDirection getTab() {
		return LinkDirection.OUTLINKS;
	}

	@Override
	public boolean isEnabledByDefault() {
		return false;
	}

	@Override
	protected String getTitleKey() {
		return "tab.links.filter.non_descriptive_anchor_text_outlinks";
	}

}
