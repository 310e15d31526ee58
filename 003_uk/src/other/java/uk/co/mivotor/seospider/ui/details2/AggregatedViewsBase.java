/*
 * Shows per-link rows grouped into aggregated anchor-text rows in a table of eight columns: anchor
 * text, alt text, count, unique count, percent of total, follow, nofollow and a yes/no
 * non-descriptive flag. A subclass picks the aggregator that does the grouping and supplies the
 * titles of the four link-count columns. The columns are fixed once, in the constructor.
 */
package uk.co.mivotor.seospider.ui.details2;

import java.util.List;

import javafx.scene.control.TableColumn;

import seo.spider.results.ResultsManager;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.anchortext.AggregatedLinks;
import uk.co.mivotor.seospider.data.anchortext.AnchorTextAggregator;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.table2.DataColumn;
import uk.co.mivotor.seospider.ui.details.aggregate.ItemTable;
import uk.co.mivotor.seospider.ui.details.aggregate.TableGroup;
import uk.co.mivotor.utils.ui.contextmenu.TableSortPolicy;

abstract class AggregatedViewsBase extends ItemTable<Link, AggregatedLinks> {

    /**
     * The four abstract title methods are called from here, while the superclass constructor is
     * still running, before any subclass field has been set.
     */
    AggregatedViewsBase(TableGroup tableGroup, AnchorTextAggregator factory, ResultsManager resultsManager, RowSink rowSink) {
        super(new TableSortPolicy<>(), Messages.get("details.links.aggregatedviews.anchors"), tableGroup, factory, resultsManager, rowSink);
        // The list order is the on-screen column order. Only the count column is marked numeric
        // and given a descending sort type, so sorting by it puts the largest counts first.
        setColumns(List.of(
                DataColumn.builder(Messages.get("details.table.column.header.anchortext"), 200, AggregatedLinks::getAnchorText).build(),
                DataColumn.builder(Messages.get("details.table.column.header.alttext"), 120, AggregatedLinks::getAltTextEqualsAnchorText).build(),
                DataColumn.builder(refreshPlaceholder(), 120, AggregatedLinks::getLinksCount)
                        .sortType(TableColumn.SortType.DESCENDING).numeric().build(),
                DataColumn.builder(getUniqueColumnTitle(), 120, AggregatedLinks::getUniqueLinksCount).build(),
                DataColumn.builder(Messages.get("details.links.aggregatedviews.column.header.percentoftotal"), 120, AggregatedLinks::getPercentageOfTotalLinks).build(),
                DataColumn.builder(getFollowColumnTitle(), 120, AggregatedLinks::getFollowedLinksCount).build(),
                DataColumn.builder(getNofollowColumnTitle(), 120, AggregatedLinks::getNoFollowLinksCount).build(),
                DataColumn.builder(Messages.get("details.links.aggregatedviews.column.header.nondescriptive"), 120, AggregatedLinks::isNonDescriptive)
                        .formatter(new YesNoFormatter())
                        .build()
        ));
    }

    /**
     * An override must return its text without reading subclass instance fields, because it runs
     * during construction when those fields are not yet assigned.
     */
    abstract String refreshPlaceholder();
    abstract String getUniqueColumnTitle();
    abstract String getFollowColumnTitle();
    abstract String getNofollowColumnTitle();

}
