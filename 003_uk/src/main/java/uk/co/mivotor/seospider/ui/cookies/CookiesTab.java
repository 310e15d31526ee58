/*
 * Shows the cookies of the selected crawl rows in a details table and swaps in a placeholder
 * message when there is nothing to list. The constructor builds the columns and wraps the table in
 * a filter cell and then a toolbar. The toolbar's node becomes the tab's view. updateView and
 * applyDiffMode both go through loadCookies, which clears the items and stops early when cookie
 * extraction is off or no row is selected. Otherwise it shows a spinner and hands the rows to a
 * CookieLoader on the worker, whose result reaches showCookies to fill the table.
 */
package uk.co.mivotor.seospider.ui.cookies;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.UnaryOperator;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.text.TextAlignment;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.DiffSide;
import seo.spider.ui.DiffTabPane;
import seo.spider.ui.SerpExportState;
import seo.spider.ui.ResultsState;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.TabSpec;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.cookies.SfCookieInfo;
import uk.co.mivotor.seospider.cookies.CookieUtils;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.table.LinkFilterCell;
import uk.co.mivotor.seospider.ui.table.LinkCell;
import uk.co.mivotor.seospider.ui.table.ToolbarTableView;
import uk.co.mivotor.seospider.ui.table2.DetailsColumn;
import uk.co.mivotor.seospider.ui.table2.DetailsTable;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.StateCounter;
import uk.co.mivotor.utils.utils.CancellableExecutor;

public class CookiesTab extends DiffTabPane
{
	/**
	 * Static, so one counter is shared by every instance of this tab; it is updated each time a
	 * load is displayed.
	 */
	private static StateCounter spinner = new StateCounter();
	private static final Logger logger = LogManager.getLogger(CookiesTab.class);
	private static final String tabKey = "details.tab.cookies";

	private final Node content;
	private final DetailsTable<SfCookieInfo> detailsTable;
	private final ObservableList<SfCookieInfo> items;
	/**
	 * Runs CookieLoader tasks off the FX thread; the loader posts its result back to the FX thread
	 * itself.
	 */
	private final CancellableExecutor worker = new CancellableExecutor(getDevName());
	/**
	 * False while a load is in flight, set true once showCookies has filled the items.
	 */
	private final BooleanProperty loaded = new SimpleBooleanProperty();

	public CookiesTab(CrawlSessionResults results, ResultsState state)
	{
		super(tabKey, results, state);
		detailsTable = new DetailsTable<>(new CookieContextMenuProvider(), tabKey);
		// The name column is the initial sort; the Secure and HttpOnly headers are fixed text, not
		// translated, and their cells read "true" or "false".
		detailsTable.setColumns(List.of(DetailsColumn.newColumn(Messages.translate("cookies.details.column.name"), 200, SfCookieInfo::getName).initiallySorted().build(),
										DetailsColumn.newColumn(Messages.translate("cookies.details.column.value"), 500, SfCookieInfo::getValue).build(),
										DetailsColumn.newColumn(Messages.translate("cookies.details.column.domain"), 220, SfCookieInfo::getDomain).build(),
										DetailsColumn.newColumn(Messages.translate("cookies.details.column.path"), 220, SfCookieInfo::getPath).build(),
										DetailsColumn.newColumn(Messages.translate("cookies.details.column.expirationtime"), 120, CookiesTab::formatExpirationTime).build(),
										DetailsColumn.newColumn("Secure", 80, CookiesTab::secureText).build(),
										DetailsColumn.newColumn("HttpOnly", 80, CookiesTab::httpOnlyText).build(),
										DetailsColumn.newColumn(Messages.translate("cookies.details.column.samesite"), 120, SfCookieInfo::getSameSite).build(),
										DetailsColumn.newColumn(Messages.translate("table.column.address"), 500, SfCookieInfo::getAddress).build()));
		// This is the table's own list, so adding to it is what puts rows on screen.
		items = detailsTable.getItems();
		// Decoration order matters: the filter cell wraps the table first, then the toolbar wraps
		// that, and the outermost node becomes the view.
		content = detailsTable.getTableState()
							  .decorate((UnaryOperator<LinkCell<SfCookieInfo>>) LinkFilterCell::new)
							  .decorate((UnaryOperator<LinkCell<SfCookieInfo>>) table -> ToolbarTableView
									  .builder(table)
									  .setOnChange(() -> {
										  var t = detailsTable;
										  // The window lookup is passed as a method reference, so
										  // the owner window is found when the export runs rather
										  // than now.
										  new SerpExportState(this::findWindow, this.results).exportNamedView(diffMode.mapResult(source), getLocalizedName(), getLocalizedName(), getLocalizedName(), t.createInfoPanel());
									  })
									  .setSearchConfig(detailsTable)
									  .setMode(createCompareSelector(), state)
									  .build())
							  .getNode();

		// Shows the not-configured or no-selection message straight away when either applies.
		checkPlaceholder();
	}

	@Override
	public final Node getView()
	{
		return content;
	}

	@Override
	public final Optional<TabSpec> getSelectedTab() { return Optional.empty(); }

	@Override
	public final boolean isVisibleFor(CrawlEvent config)
	{
		return config.isShouldShowCookieDetailsTab();
	}

	@Override
	public final boolean isEmpty()
	{
		return getConfigState().getCrawlConfig().getExtractCookies();
	}

	@Override
	protected final void applyFilter(Action callback)
	{
		// The callback is not run directly but handed to worker.flush.
		worker.flush(callback::call);
	}

	@Override
	public final void applyConfig(CrawlEvent uiMode) { detailsTable.refresh(); }

	@Override
	protected final void clearView()
	{
		items.clear();
		checkPlaceholder();
	}

	@Override
	protected final void updateView()
	{
		loadCookies();
	}

	@Override
	protected final void applyDiffMode(DiffSide mode)
	{
		loadCookies();
	}

	private void loadCookies()
	{
		// Clearing first drops rows from any earlier load before the checks run.
		clearView();

		// When this returns true, the placeholder it set stays and no load starts.
		if (checkPlaceholder())
		{
			return;
		}

		loaded.set(false);
		showLoadingPlaceholder();

		var rows = getDataItems();
		// With no rows, the worker is skipped and showCookies gets an empty list, so the tab ends
		// on the none-found message with loaded set true.
		if (!rows.isEmpty())
		{
			buildCookies(rows);
			return;
		}

		showCookies(Collections.emptyList());
	}

	private void buildCookies(List<AbstractLink> rows)
	{
		// The loader keeps only rows that pass PageRecord::isInternal and calls showCookies unless
		// it is cancelled.
		worker.execute(() -> new CookieLoader(this::showCookies, rows, PageRecord::getCookies));
	}

	private void showCookies(List<SfCookieInfo> cookies)
	{
		items.addAll(cookies);
		// An empty list overwrites this message with the none-found one below.
		showPlaceholder(Messages.translate("details.placeholder.noneselected"));
		loaded.set(true);
		spinner.update();

		if (cookies.isEmpty())
		{
			showPlaceholder(Messages.translate("cookies.details.placeholder.nonefound"));
		}

		logger.info("Displaying {} cookies on details tab", cookies.size());
	}

	// Returns true when a placeholder was shown instead of loading cookies
	private boolean checkPlaceholder()
	{
		var enabled = getConfigState().getCrawlConfig().getExtractCookies();

		if (!enabled)
		{
			showPlaceholder(Messages.translate("cookies.details.placeholder.notconfigured"));

			return true;
		}

		// Example: with extraction on and zero rows selected, the no-selection message is shown
		// and true is returned.
		if (getSelectedCount() == 0)
		{
			showPlaceholder(Messages.translate("details.placeholder.noneselected"));

			return true;
		}

		return false;
	}

	private void showPlaceholder(String text)
	{
		detailsTable.showMessage(text, TextAlignment.CENTER);
	}

	private void showLoadingPlaceholder()
	{
		detailsTable.showSpinner(Messages.translate("cookies.details.placeholder.getting"));
	}

	private static String formatExpirationTime(SfCookieInfo info)
	{
		return CookieUtils.formatExpiry(info.getExpirationTime());
	}

	private static String secureText(SfCookieInfo info)
	{
		return Boolean.toString(info.isSecure());
	}

	private static String httpOnlyText(SfCookieInfo info)
	{
		return Boolean.toString(info.isHttpOnly());
	}

	private Window findWindow()
	{
		// The owner is looked up from the view node, so export dialogs attach to whichever window
		// hosts this tab.
		return FxThreads.findOwnerWindow(content);
	}
}
