/*
 * Details tab that lists the links pointing at the selected URL. getInlinks is handed to the
 * superclass as the row loader, the two overrides build the From and To columns, and
 * showPlaceholder picks the empty-table text from the current diff mode.
 */
package seo.spider.ui;

import java.util.List;

import javafx.scene.text.TextAlignment;

import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.aggregatedlinks.InlinksView;
import uk.co.mivotor.seospider.ui.table2.DetailsColumn;
import uk.co.mivotor.seospider.ui.aggregate.DetailsTable;
import uk.co.mivotor.seospider.ui.aggregate.AggregateTab;
import uk.co.mivotor.utils.utils.StateCounter;

public final class InlinksTab extends DetailsTab {

	/**
	 * Static, so every InlinksTab instance updates the same counter each time its links load.
	 */
	private static StateCounter helper = new StateCounter();

	public InlinksTab(CrawlSessionResults results, ResultsState state, MainWindowController controller) {
		super(results, "details.tab.inlinks", InlinksTab::getInlinks, Messages.translate("details.inlinks.placeholder.getting"), state, controller);
	}

	@Override
	protected final void onLinksLoaded() {
		helper.update();
	}

	@Override
	final DetailsColumn<Link, ?> createFromColumn() {
		// From is 500 wide and wraps its text; To has the same width but no wrapping.
		return DetailsColumn.newColumn(Messages.translate("details.table.column.header.from"), 500, getAnchorFunction()).wrapText().build();
	}

	@Override
	final DetailsColumn<Link, ?> createToColumn() {
		return DetailsColumn.newColumn(Messages.translate("details.table.column.header.to"), 500, getDestinationFunction()).build();
	}

	/**
	 * Looks the URL up in the owning crawl's filter store and returns that result's link list.
	 */
	private static List<Link> getInlinks(AbstractLink link) {
		return link.getOwner().getFilterStore().getResults(link.getUrl()).getLinks();
	}

	@Override
	final List<AggregateTab<Link, ?>> createAggregates(DetailsTable<Link> table) {
		return List.of(new InlinksView(table, results, source));
	}

	@Override
	protected final void showPlaceholder(DetailsTable<Link> table) {
		String text;
		DetailsTable<Link> aggregateTable = table;
		// CURRENT, PREVIOUS and AUTO share the plain "none found" text; ADDED and REMOVED each get
		// their own crawl-diff wording.
		switch (diffMode) {
			case CURRENT, PREVIOUS, AUTO:
				text = Messages.translate("details.inlinks.placeholder.nonefound");
				break;
			case ADDED:
				text = Messages.translate("details.inlinks.placeholder.crawl_diff.added");
				break;
			case REMOVED:
				text = Messages.translate("details.inlinks.placeholder.crawl_diff.removed");
				break;
			default:
				throw new MatchException(null, null);
		}
		aggregateTable.showMessage(text, TextAlignment.LEFT);
	}
}
