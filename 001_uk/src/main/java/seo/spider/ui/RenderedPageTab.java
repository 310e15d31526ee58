/*
 * Details tab that lists the links resolved for one selected page, next to a detail pane chosen by
 * the diff mode. The constructor builds the columns, two filters and a decorated table node, then
 * installs the detail pane and the first placeholder. refreshView clears the rows and the pane,
 * lets updatePlaceholder decide whether exactly one usable item is selected, and only then fills
 * the rows and passes the items to the pane. Each diff-mode switch replaces detailPane with a new
 * instance, and paneSelector shows it.
 */
package seo.spider.ui;

import static seo.spider.spider.ResponseChecks.isXmlContent2;
import static uk.co.mivotor.seospider.data.LinkUtils.resolveLinks;
import static uk.co.mivotor.seospider.data.DataChecks.isStatus2xx;
import static uk.co.mivotor.seospider.data.DataChecks.isStatus3xx;
import static uk.co.mivotor.utils.progress.Predicates.alwaysTrue;
import static uk.co.mivotor.utils.bg.fx.FxThreads.findOwnerWindow;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.text.TextAlignment;

import seo.spider.config.CrawlerMode;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.table.CrawlDiffTable;
import uk.co.mivotor.seospider.ui.table.Filter;
import uk.co.mivotor.seospider.ui.table.LinkFilterCell;
import uk.co.mivotor.seospider.ui.table.TableContainer;
import uk.co.mivotor.seospider.ui.table.ToolbarTableView;
import uk.co.mivotor.seospider.ui.table2.DetailsColumn;
import uk.co.mivotor.seospider.ui.table2.DetailsTable;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.bg.contextmenu.CopyContextMenuProvider;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;

public final class RenderedPageTab extends DiffTabPane {

	/**
	 * Serves as both the tab's name key and the table's id.
	 */
	private static final String TAB_KEY = "details.tab.renderedpage";

	private final Node content;
	private DetailsTable<AbstractLink> table;
	private ObservableList<AbstractLink> rows;

	private Filter<AbstractLink> activeFilter;

	private CrawlDataListener detailPane;
	/**
	 * Holds the detail pane per diff side and is one layer of the decorated table node.
	 */
	private final TableContainer<AbstractLink> paneSelector = new TableContainer<>();


	public RenderedPageTab(CrawlSessionResults results, ResultsState state) {
		super(TAB_KEY, results, state);

		table = new DetailsTable<>(new CopyContextMenuProvider(), TAB_KEY);
		// Size and transferred bytes go through ByteSizeFormatter; the status code is turned into
		// a string before display.
		table.setColumns(List.of(
			DetailsColumn.newColumn(Messages.translate("details.renderedpage.columns.resource"), 400, AbstractLink::getUrl).wrapText().build(),
			DetailsColumn.newColumn(Messages.translate("details.renderedpage.columns.statuscode"), 100, (AbstractLink link) -> Integer.toString(link.getStatusCode())).build(),
			DetailsColumn.newColumn(Messages.translate("details.renderedpage.columns.status"), 150, AbstractLink::getLang).numeric().build(),
			DetailsColumn.newColumn(Messages.translate("table.column.size"), 150, AbstractLink::getSizeBytes).formatter((Function<Integer, String>) ByteSizeFormatter::format).build(),
			DetailsColumn.newColumn(Messages.translate("table.column.transferred"), 150, AbstractLink::getTransferSize).formatter((Function<Integer, String>) ByteSizeFormatter::format).build(),
			DetailsColumn.newColumn(Messages.translate("details.renderedpage.columns.content"), 200, AbstractLink::getContentType).build()
		));
		// Live item list of the table, so clear and setAll on it update the table directly.
		rows = table.getItems();

		// First filter keeps the blocked resources, those that neither loaded (2xx) nor redirected
		// (3xx); the second keeps every row.
		var filters = List.of(
			new Filter<AbstractLink>(Messages.translate("details.renderedpage.blocked"), page -> !isStatus2xx(page) && !isStatus3xx(page)),
			new Filter<AbstractLink>(Messages.translate("details.renderedpage.all"), alwaysTrue())
		);

		var dropdownId = ElementIds.detailFilterDropdown(getLocalizedName());

		// Layers are applied inside out: a footer filter cell, then a toolbar with the filter
		// dropdown, search and change hook, then the pane selector, and last the diff-table
		// wrapper whose node becomes the tab's view.
		content = table.getTableState()
			.decorate(given -> new LinkFilterCell<>(given, footerLabel))
			.decorate(given -> ToolbarTableView.builder(given)
				.setOnChange((Action) this::updateTableHeader)
				.addFilter(filters, this::setFilter, dropdownId)
				.setSearchConfig(table)
				.build())
			.decorate(paneSelector::withSource)
			.decorate(given -> new CrawlDiffTable<>(given, createDiffSelector(), state))
			.getNode();

		// detailPane must exist before any later clearView, applyFilter or refreshView call,
		// because each of them uses it.
		onDiffModeSelected(diffMode);
		updatePlaceholder();
	}

	@Override
	public final Node getView() { return content; }

	@Override
	public final Optional<TabSpec> getSelectedTab() { return Optional.empty(); }

	@Override
	public final boolean isVisibleFor(CrawlEvent event) {
		return event.isShowRenderPage();
	}

	@Override
	public final boolean isEmpty() {
		return isRenderCrawl();
	}

	@Override
	public final void applyConfig(CrawlEvent event) {
		table.refresh();
	}


	@Override
	protected final void clearView() {
		rows.clear();
		detailPane.clear2();
		updatePlaceholder();
	}

	@Override
	protected final void applyFilter(Action action) {
		detailPane.setCallback(action);

		// Swaps in a fresh pane for the current diff mode, so a diff panel is not replaced by a
		// screenshot pane.
		onDiffModeSelected(diffMode);
	}

	@Override
	protected final void updateView() {
		refreshView();
	}

	@Override
	protected final void applyDiffMode(DiffSide diffSide) {
		onDiffModeSelected(diffSide);
		refreshView();
	}


	private void setFilter(Filter<AbstractLink> filter) {
		activeFilter = filter;
		table.setFilterState(filter);
	}

	/**
	 * Runs on each toolbar change and uses activeFilter's name, so it relies on setFilter having
	 * run first.
	 */
	private void updateTableHeader() {
		var exporter = new SerpExportState(() -> findOwnerWindow(content), results);
		exporter.exportNamedView(source.getDiffSide(), activeFilter.getName(), activeFilter.getName(), activeFilter.getName(), table.createInfoPanel());
	}

	private void showPlaceholder(String key) {
		table.showMessage(Messages.translate(key), TextAlignment.CENTER);
	}

	private boolean isRenderCrawl() {
		var config = getConfigState().getCrawlConfig();
		if (config.getCrawlerMode() == CrawlerMode.RENDER) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true when a placeholder message stays in place, checking in order: not a render
	 * crawl, more than one row selected, one selected with no data items, nothing selected. For
	 * example, with three rows selected it shows the multiple-selection text and returns true.
	 * Only one selected row that has data returns false, and then the first "nodata" text remains
	 * as the table's empty-state message.
	 */
	private boolean updatePlaceholder() {
		showPlaceholder("tableview.placeholder.nodata");

		boolean showingPlaceholder = false;
		if (!isRenderCrawl()) {
			showingPlaceholder = true;
			showPlaceholder("details.tab.renderedpage.enablerenderedcrawling");
		} else if (getSelectedCount() > 1) {
			showingPlaceholder = true;
			showPlaceholder("details.placeholder.multipleselected");
		} else if (getSelectedCount() == 1) {
			if (getDataItems().isEmpty()) {
				showingPlaceholder = true;
				showPlaceholder("details.placeholder.url_not_in_crawl");
			}
		} else {
			showingPlaceholder = true;
			showPlaceholder("tableview.placeholder.nodata");
		}
		return showingPlaceholder;
	}

	/**
	 * Each call builds a new pane, a CrawlDiffPanel for DIFF and a ScreenshotPane with an empty
	 * key for any other side, and registers it in paneSelector for that side.
	 */
	private void onDiffModeSelected(DiffSide diffSide) {
		if (diffSide == DiffSide.DIFF) {
			detailPane = new CrawlDiffPanel(results);
		} else {
			detailPane = new ScreenshotPane(results, "");
		}

		paneSelector.setContent(diffSide, detailPane);
	}

	/**
	 * The pane and rows are cleared first, so stale results never stay on screen while the
	 * placeholder is decided.
	 */
	private void refreshView() {
		detailPane.clear2();
		rows.clear();

		var items = getDataItems();
		if (!updatePlaceholder()) {
			// Safe to read the first item here, because a false result from updatePlaceholder
			// means exactly one row is selected and the data items are not empty.
			var item = items.get(0);

			// The page's links are resolved against the owning crawl's known URLs before they fill
			// the table.
			var resolved = resolveLinks(item, item.getOwner().getUrlStore().getKnownUrls());
			rows.setAll(resolved);

			detailPane.setData(items, diffMode);
		} else {
			// a single selected item is still handed to the detail pane when it passes the content check
			if (items.size() == 1) {
				// Here a PDF still gets a preview even though the table shows a placeholder,
				// as with a non-render crawl.
				var item = items.get(0);
				if (isXmlContent2(item)) {
					detailPane.setData(items, diffMode);
				}
			}
		}
	}

}
