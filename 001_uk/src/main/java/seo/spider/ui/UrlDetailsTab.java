/*
 * Shows name and value rows for a single selected link in a details table, loading them through a
 * cancellable executor. setData first resets the table and starts a UrlDetailsLoader only when
 * exactly one link is selected. The loader's callback, showResults, fills the rows and raises
 * hasData, which enables the secondary info panel handed out by getSelectedTab. setData clears the
 * upToDate flag, and reload or setShowing set it again. The columns depend on whether the spider
 * runs in crawl diff mode.
 */
package seo.spider.ui;

import java.util.List;
import java.util.Optional;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.table.LinkFilterCell;
import uk.co.mivotor.seospider.ui.table.ToolbarTableView;
import uk.co.mivotor.seospider.ui.table2.DetailsColumn;
import uk.co.mivotor.seospider.ui.table2.DetailsTable;
import uk.co.mivotor.utils.bg.contextmenu.CopyContextMenuProvider;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.settings.Notifier;
import uk.co.mivotor.utils.utils.CancellableExecutor;
import uk.co.mivotor.utils.utils.StateCounter;

public class UrlDetailsTab implements DetailsTab2 {

	/**
	 * Shared by every instance of the tab and bumped each time results are displayed.
	 */
	private static StateCounter tracker = new StateCounter();

	private static final Logger LOG = LogManager.getLogger(UrlDetailsTab.class);

	private static final String TAB_NAME_KEY = "details.tab.urldetails";

	private final DetailsTable<ResultRow> detailsPane;
	private final List<ResultRow> rows;
	private final CrawlSessionResults results;

	private final CancellableExecutor taskRunner = new CancellableExecutor("UrlDetailsTable");
	private final BooleanProperty hasData = new SimpleBooleanProperty();

	/**
	 * Null until the first setData call; exportUrls checks for this.
	 */
	private CrawlDiffType elementSource;
	private boolean upToDate;

	public UrlDetailsTab(CrawlSessionResults results) {
		this.results = results;

		this.detailsPane = new DetailsTable<>(new CopyContextMenuProvider(), TAB_NAME_KEY);
		this.detailsPane.showMessage(Messages.translate("details.placeholder.noneselected"), TextAlignment.CENTER);
		this.buildColumns();

		// Keeps the table's own item list, and rows are cleared and filled through this reference.
		this.rows = detailsPane.getItems();
	}

	@Override
	public final Node getView() {
		return this.detailsPane.getTableState()
			.decorate(LinkFilterCell::new)
			.decorate(linkFilter -> ToolbarTableView.builder(linkFilter)
				.setOnChange(this::exportUrls)
				.setSearchConfig(detailsPane)
				.build()
			).getNode();
	}

	@Override
	public final Optional<TabSpec> getSelectedTab() {
    	// The diff side is read through elementSource each time it is requested, and hasData keeps
    	// the panel disabled until a load has completed.
    	return Optional.of(TabSpec.ofSecondary(detailsPane.createInfoPanel(), () -> this.elementSource.getDiffSide(), hasData));
	}

	@Override
	public final boolean isVisibleFor(CrawlEvent event) {
		return event.isShowURLInfo();
	}

	@Override
	public final boolean isEmpty() {
		return true;
	}

	@Override
	public final void setSelectionListener(Notifier event) {
	}

	@Override
	public final void setShowing(boolean clear) {
		this.upToDate = true;
	}

	@Override
	public final boolean isLoaded() {
		return this.upToDate;
	}

	@Override
	public final void applyConfig(CrawlEvent event) {
		buildColumns();
		detailsPane.refresh();
	}

	@Override
	public final void setHandler(Action filter) {
		this.taskRunner.flush(filter::call);
	}

	@Override
	public String getLocalizedName() {
		return Messages.translate(TAB_NAME_KEY);
	}

	@Override
	public String getDevName() {
		return Messages.translateRaw(TAB_NAME_KEY);
	}

	@Override
	public final void setData(List<AbstractLink> data, CrawlDiffType source) {
		// reload clears old rows and restores the none-selected message, so an empty selection
		// ends in that state.
		this.reload();
		this.hasData.set(false);
		// For example, one link shows the spinner and queues a loader, while three links show the
		// multiple-selection message and load nothing.
		if (data.size() == 1) {
			this.detailsPane.showSpinner(Messages.translate("details.url.placeholder.getting"));
			this.taskRunner.execute(() ->
				new UrlDetailsLoader(this::showResults, data, this.results)
			);
		} else if (data.size() > 1) {
			this.detailsPane.showMessage(Messages.translate("details.placeholder.multipleselected"), TextAlignment.CENTER);
		}
		// The source is stored even when nothing is loaded, so a later export uses this
		// selection's diff side.
		this.elementSource = source;
		// Set last because reload above marks the view as up to date.
		this.upToDate = false;
	}

	@Override
	public void reload() {
		this.rows.clear();
		this.detailsPane.showMessage(Messages.translate("details.placeholder.noneselected"), TextAlignment.CENTER);
		this.upToDate = true;
	}

	private void showResults(List<ResultRow> urlDetails) {
		this.rows.clear();
		this.rows.addAll(urlDetails);
        // Replaces the loading spinner with the none-selected message.
        this.detailsPane.showMessage(Messages.translate("details.placeholder.noneselected"), TextAlignment.CENTER);

		this.hasData.set(true);
		tracker.update();
		// The supplier form builds the message only if info logging is enabled.
		LOG.info(() -> String.format("Displaying %d values on URL Details tab", urlDetails.size()));
	}

	private void exportUrls() {
		if (this.elementSource == null) {
			return;
		}
		// The owner window is resolved through a supplier rather than up front.
		var state = new SerpExportState(() -> FxThreads.findOwnerWindow(this.detailsPane.getTableState().getTable()), this.results);
		state.exportNamedView(
				this.elementSource.getDiffSide(), // the results side to be used for the export
				TAB_NAME_KEY, // the tracking key to be sent along with the export
				TAB_NAME_KEY, // the name of the save dialog
				TAB_NAME_KEY, // the name of the folder for the exported files
				this.detailsPane.createInfoPanel() // used to retrieve the data to be exported
		);
	}

	private void buildColumns() {
		List<DetailsColumn<ResultRow, ?>> columns;
		// In crawl diff mode the detail and tooltip values fill the current and previous value
		// columns; otherwise a single wide value column shows the detail.
		if (this.results.getSpiderConfig().getMode() == SpiderMode.CRAWL_DIFF) {
			columns = List.of(
				DetailsColumn.newColumn(Messages.translate("details.url.column.name"), 250, ResultRow::title).initiallySorted().build(),
				DetailsColumn.newColumn(Messages.translate("crawldiff.tablecolumn.current_value"), 450, ResultRow::detail).build(),
				DetailsColumn.newColumn(Messages.translate("crawldiff.tablecolumn.previous_value"), 450, ResultRow::tooltip).build()
			);
		} else {
			columns = List.of(
				DetailsColumn.newColumn(Messages.translate("details.url.column.name"), 250, ResultRow::title).initiallySorted().build(),
				DetailsColumn.newColumn(Messages.translate("details.url.column.value"), 1000, ResultRow::detail).build()
			);
		}
		// Replaces the whole column set, which is why applyConfig can call this again after a mode
		// change.
		this.detailsPane.setColumns(columns);
	}

}
