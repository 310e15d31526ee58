/*
 * Inbound form of the aggregated links tab: it groups links with a DomainAggregator and labels the
 * count columns as inlinks.
 */
package uk.co.mivotor.seospider.ui.aggregatedlinks;

import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.anchortext.DomainAggregator;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.aggregate.DetailsTable;

public final class InlinksView extends AggregatedLinksView {
	public InlinksView(final DetailsTable<Link> table, final CrawlSessionResults crawlResults, final CrawlDiffType current) {
		// The non-descriptive anchor text list is passed as a supplier, so it is read from the
		// crawl's spider config when the aggregator asks for it, not when the view is built.
		super(table, new DomainAggregator(() -> crawlResults.getSpiderConfig().getLinksFilterConfig().getNonDescriptiveAnchorText()), crawlResults, current);
	}

	/**
	 * Called from the superclass constructor, so this must return a message without touching
	 * instance state.
	 */
	@Override
	final String getLinksHeader() {
		return Messages.translate("details.links.aggregatedviews.column.header.inlinks");
	}

	@Override
	final String getUniqueCountHeader() {
		return Messages.translate("details.links.aggregatedviews.column.header.uniqueinlinks");
	}

	@Override
	final String getFollowHeader() {
		return Messages.translate("details.links.aggregatedviews.column.header.followinlinks");
	}

	@Override
	final String getNofollowHeader() {
		return Messages.translate("details.links.aggregatedviews.column.header.nofollowinlinks");
	}
}
