/*
 * Supplies the outlinks-specific parts of a details tab: the base tab loads each page's links and
 * shows a loading message, while this subclass provides the columns, the aggregated view and the
 * empty-table message.
 */
package seo.spider.ui;

import java.util.List;

import javafx.scene.text.TextAlignment;

import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.aggregatedlinks.OutlinksView;
import uk.co.mivotor.seospider.ui.table2.DetailsColumn;
import uk.co.mivotor.seospider.ui.aggregate.AggregateTab;
import uk.co.mivotor.seospider.ui.aggregate.DetailsTable;
import uk.co.mivotor.utils.utils.StateCounter;

import seo.spider.results.CrawlSessionResults;

/**
 * Details tab listing a page's outlinks, fed by PageRecord::getLinks, with From and To columns
 * and a single aggregated outlinks view.
 */
public final class OutlinksTab extends DetailsTab {

    /**
     * Static and shared across every instance, so onLinksLoaded on any tab advances the same
     * counter.
     */
    private static StateCounter helper = new StateCounter();

    public OutlinksTab(final CrawlSessionResults results, final ResultsState state, final MainWindowController mainWindow) {
        // Passes the tab's message key, the link source and the placeholder shown while the links
        // are still being fetched.
        super(results, "details.tab.outlinks", PageRecord::getLinks, Messages.translate("details.outlinks.placeholder.getting"), state, mainWindow);
    }

    @Override
    protected final void onLinksLoaded() {
        // Reloading only updates the shared static counter, so every OutlinksTab instance sees the
        // same update.
        helper.update();
    }

    @Override
    final List<AggregateTab<Link, ?>> createAggregates(final DetailsTable<Link> table) {
        // The view is built over the same table, with the results and source held by the base tab.
        return List.of(new OutlinksView(table, results, source));
    }

    @Override
    final DetailsColumn<Link, ?> createFromColumn() {
        // The From column is 500 wide and reads each link through the base tab's anchor function.
        return DetailsColumn.newColumn(Messages.translate("details.table.column.header.from"), 500, getAnchorFunction()).build();
    }

    @Override
    final DetailsColumn<Link, ?> createToColumn() {
        // Also 500 wide, and the table opens sorted on this column.
        return DetailsColumn.newColumn(Messages.translate("details.table.column.header.to"), 500, getDestinationFunction()).initiallySorted().build();
    }

    @Override
    protected final void showPlaceholder(final DetailsTable<Link> control) {
        // Shown, left aligned, when the page has no outlinks.
        control.showMessage(Messages.translate("details.outlinks.placeholder.nonefound"), TextAlignment.LEFT);
    }

}
