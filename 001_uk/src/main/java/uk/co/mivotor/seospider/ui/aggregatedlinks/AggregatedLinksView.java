/*
 * Builds the anchor-text aggregation tab for link details: the constructor passes the details
 * table, an aggregator, the crawl results and the diff type to AggregateTab, then sets eight
 * columns that each read one AggregatedLinks getter. Subclasses supply only the four count
 * headers, so inbound and outbound views share one column layout. The links-count column is
 * numeric with a descending sort type, and the non-descriptive flag is shown as yes or no through
 * YesNoFormatter.
 */
package uk.co.mivotor.seospider.ui.aggregatedlinks;

import java.util.List;

import javafx.scene.control.TableColumn.SortType;

import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.anchortext.AggregatedLinks;
import uk.co.mivotor.seospider.data.anchortext.AnchorTextAggregation;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.table2.DetailsColumn;
import uk.co.mivotor.seospider.ui.aggregate.AggregateTab;
import uk.co.mivotor.seospider.ui.aggregate.DetailsTable;
import uk.co.mivotor.utils.bg.contextmenu.CopyContextMenuProvider;

abstract class AggregatedLinksView extends AggregateTab<Link, AggregatedLinks> {
	AggregatedLinksView(final DetailsTable table, final AnchorTextAggregation aggregator, final CrawlSessionResults crawlResults, final CrawlDiffType current) {
		super(new CopyContextMenuProvider<>(), Messages.translate("details.links.aggregatedviews.anchors"), table, aggregator, crawlResults, current);

		setColumns(List.of(
				DetailsColumn.newColumn(Messages.translate("details.table.column.header.anchortext"), 200, AggregatedLinks::getAnchorText).build(),
				DetailsColumn.newColumn(Messages.translate("details.table.column.header.alttext"), 120, AggregatedLinks::getAltTextEqualsAnchorText).build(),
				DetailsColumn.newColumn(getLinksHeader(), 120, AggregatedLinks::getLinksCount).sortType(SortType.DESCENDING).numeric().build(),
				DetailsColumn.newColumn(getUniqueCountHeader(), 120, AggregatedLinks::getUniqueLinksCount).build(),
				DetailsColumn.newColumn(Messages.translate("details.links.aggregatedviews.column.header.percentoftotal"), 120, AggregatedLinks::getPercentageOfTotalLinks).build(),
				DetailsColumn.newColumn(getFollowHeader(), 120, AggregatedLinks::getFollowedLinksCount).build(),
				DetailsColumn.newColumn(getNofollowHeader(), 120, AggregatedLinks::getNoFollowLinksCount).build(),
				DetailsColumn.newColumn(Messages.translate("details.links.aggregatedviews.column.header.nondescriptive"), 120, AggregatedLinks::isNonDescriptive).formatter(new YesNoFormatter()).build()
		));
	}

	/**
	 * These four header methods run inside this constructor, before any subclass fields are set,
	 * so implementations must not depend on subclass state.
	 */
	abstract String getLinksHeader();
	abstract String getUniqueCountHeader();
	abstract String getFollowHeader();
	abstract String getNofollowHeader();
}
