package uk.co.mivotor.seospider.ui.aggregatedlinks;

import java.util.List;

import javafx.scene.control.TableColumn.SortType;

import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.aggregate.AggregateRow;
import uk.co.mivotor.seospider.data.aggregate.Aggregator;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.table2.DetailsColumn;
import uk.co.mivotor.seospider.ui.aggregate.AggregateTab;
import uk.co.mivotor.seospider.ui.aggregate.DetailsTable;
import uk.co.mivotor.utils.bg.contextmenu.CopyContextMenuProvider;

/**
 * Shared table layout for the aggregated anchor-text views; subclasses supply only the aggregator
 * and the four direction-specific column headers.
 */
abstract class AggregatedLinksView extends AggregateTab<Link, AggregateRow> {
	AggregatedLinksView(final DetailsTable table, final Aggregator aggregator, final CrawlSessionResults crawlResults, final CrawlDiffType current) {
		// The abstract header getters below are not called here, so subclasses must not depend on
		// their own fields being set before this constructor runs.
		super(new CopyContextMenuProvider<>(), Messages.translate("details.links.aggregatedviews.anchors"), table, aggregator, crawlResults, current);

		// Column order here is the on-screen order. Only the links count column is marked numeric
		// and defaults to descending sort, so the most-used anchor rows come first.
		setColumns(List.of(
				DetailsColumn.newColumn(Messages.translate("details.table.column.header.anchortext"), 200, AggregateRow::getAnchorText).getName(),
				DetailsColumn.newColumn(Messages.translate("details.table.column.header.alttext"), 120, AggregateRow::getAltText).getName(),
				DetailsColumn.newColumn(getLinksHeader(), 120, AggregateRow::getCount).setSortType(SortType.DESCENDING).isNumeric().getName(),
				DetailsColumn.newColumn(getUniqueCountHeader(), 120, AggregateRow::getUniqueCount).getName(),
				DetailsColumn.newColumn(Messages.translate("details.links.aggregatedviews.column.header.percentoftotal"), 120, AggregateRow::getPercentOfTotal).getName(),
				DetailsColumn.newColumn(getFollowHeader(), 120, AggregateRow::getFollowCount).getName(),
				DetailsColumn.newColumn(getNofollowHeader(), 120, AggregateRow::getNofollowCount).getName(),
				DetailsColumn.newColumn(Messages.translate("details.links.aggregatedviews.column.header.nondescriptive"), 120, AggregateRow::getNonDescriptive).formatValue(new YesNoFormatter()).getName()
		));
	}

	/**
	 * Called from the base constructor before subclass fields are initialised, so implementations
	 * must return constants or translations only.
	 */
	abstract String getLinksHeader();
	abstract String getUniqueCountHeader();
	abstract String getFollowHeader();
	abstract String getNofollowHeader();
}
