/*
 * Shows the HTTP request and response headers of the single selected page in two tables. Both
 * updateView and applyDiffMode go through loadHeaders, which clears the tables and shows a
 * placeholder when the config or the selection rules out a load. Otherwise it shows a spinner and
 * submits a HeaderLoadTask to the tab's executor. The task then calls showHeaders with the two row
 * lists. External pages get a message instead of a load.
 */
package uk.co.mivotor.seospider.ui.httpheaders;

import java.util.List;
import java.util.Optional;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.DiffTabPane;
import seo.spider.ui.ResultsState;
import seo.spider.ui.TabSpec;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.DiffSide;

import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.table2.DetailsColumn;
import uk.co.mivotor.seospider.ui.table2.DetailsTable;
import uk.co.mivotor.seospider.ui.table.CrawlDiffTable;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.Counter;
import uk.co.mivotor.utils.utils.CancellableExecutor;

public class HttpHeadersTab extends DiffTabPane {
	
	private static final Logger log = LogManager.getLogger(HttpHeadersTab.class);

	/**
	 * Package-visible so HeadersSplitView can find the owner window from this node.
	 */
	final Node content;
	
	private final DetailsTable<HeaderEntry> requestTable;
	private final DetailsTable<HeaderEntry> responseTable;
	/**
	 * The tables' own item lists; adding to them fills the tables.
	 */
	private final ObservableList<HeaderEntry> requestHeaders;
	private final ObservableList<HeaderEntry> responseHeaders;
	/**
	 * Runs the header loads under the tab's dev name; applyFilter flushes it.
	 */
	private final CancellableExecutor config = new CancellableExecutor(getDevName());
	private final BooleanProperty dataLoaded = new SimpleBooleanProperty();
	/**
	 * Static, so one count is shared by every tab instance; each completed showHeaders adds one.
	 */
	private static Counter updater = new Counter();
	
	public HttpHeadersTab(CrawlSessionResults results, ResultsState source) {
		super("details.tab.http_headers", results, source);
		
		requestTable = createTable("http_headers.details.request");
		requestHeaders = requestTable.getItems();
		responseTable = createTable("http_headers.details.response");
		responseHeaders = responseTable.getItems();
		// The split view is wrapped in a CrawlDiffTable with a compare selector before its node is
		// taken.
		content = new HeadersSplitView(this, requestTable, responseTable)
			.decorate(view -> new CrawlDiffTable<>(view, createCompareSelector(), context))
			.getNode();
		// Sets the initial message before any selection arrives, e.g. the not-configured text when
		// header extraction is off.
		showPlaceholderIfNeeded();
	}

	@Override
	public final Node getView() {
		return content;
	}

	@Override
	public final Optional<TabSpec> getSelectedTab() {
		return Optional.empty();
	}

	@Override
	public final boolean isVisibleFor(CrawlEvent event) {
		return event.isShouldShowHttpHeaderDetailsTab();
	}

	@Override
	public final boolean isEmpty() {
		return isConfigured();
	}

	@Override
	public final void applyConfig(CrawlEvent event) {
		// Nothing to do
	}

	@Override
	protected final void clearView() {
		requestHeaders.clear();
		responseHeaders.clear();
		showPlaceholderIfNeeded();
	}

	@Override
	protected final void applyFilter(Action action) {
		// The filter action is handed to the executor's flush rather than called directly.
		config.flush(action::call);
	}

	@Override
	protected final void updateView() {
		loadHeaders();
	}

	@Override
	protected final void applyDiffMode(DiffSide side) {
		loadHeaders();
	}

	private void loadHeaders() {
		// Clearing first removes the previous page's rows so they never mix with the new ones.
		clearView();

		// A false result means extraction is on and the single selected URL resolved to a record,
		// which makes get(0) below valid.
		if (!showPlaceholderIfNeeded()) {
			// The spinner stays until showHeaders or the external-page message replaces it.
			showGettingPlaceholder();
			PageRecord record = getSelected().get(0);
			loadSelected(record);
		}
	}
	
	private void loadSelected(PageRecord record) {
		if (!record.isInternal()) {
			showPlaceholder(Messages.translate("details.source.placeholder.externalselected"));
			
		} else {
			// A supplier is passed so the executor builds the task itself.
			config.execute(() -> new HeaderLoadTask(this::showHeaders, record, PageRecord::getRequestHeaders, PageRecord::getResponseHeaders));
		}
	}
	
	private void showHeaders(List<HeaderEntry> requestHeaders, List<HeaderEntry> responseHeaders) {
		// The parameters shadow the fields, hence the explicit this; the target lists were emptied
		// by clearView.
		this.requestHeaders.addAll(requestHeaders);
		this.responseHeaders.addAll(responseHeaders);
		// Replaces the spinner text; the checks below swap in the none-found message for an empty
		// list.
		showPlaceholder(Messages.translate("details.placeholder.noneselected"));
		dataLoaded.set(true);
		updater.increment();

		if (requestHeaders.isEmpty())
			requestTable.showMessage(Messages.translate("http_headers.details.placeholder.nonefound"), TextAlignment.CENTER);
		if (responseHeaders.isEmpty())
			responseTable.showMessage(Messages.translate("http_headers.details.placeholder.nonefound"), TextAlignment.CENTER);		

		// Counts come from the lists of this load, not from the tables' item lists.
		log.info("Displaying {} request headers on details tab", requestHeaders.size());
		log.info("Displaying {} response headers on details tab", responseHeaders.size());
	}

	private boolean isConfigured() {
		// Read on each call, so a change to the crawl config applies to the next load.
		return getConfigState().getCrawlConfig().getExtractHttpHeader();
	}

	/**
	 * Picks one message by priority: not configured, no selection, a single URL missing from the
	 * crawl, then several selected. It returns true whenever a message was shown, which tells
	 * loadHeaders not to start a load. For example, two selected rows with extraction on show the
	 * multiple-selected text and return true.
	 */
	private boolean showPlaceholderIfNeeded() {
		boolean showing = false;

		if (!isConfigured()) {
			showing = true;
			showPlaceholder(Messages.translate("http_headers.details.placeholder.notconfigured"));
			
		} else if (getSelectedCount() == 0) {
			showing = true;
			showPlaceholder(Messages.translate("details.placeholder.noneselected"));
			
		} else if (getSelectedCount() == 1) {
			var selected = getSelected();
			if (selected.isEmpty()) {
				showing = true;
				showPlaceholder(Messages.translate("details.placeholder.url_not_in_crawl"));
			}
			
		} else if (getSelectedCount() > 1) {
			showing = true;
			showPlaceholder(Messages.translate("details.placeholder.multipleselected"));
		}
		
		return showing;
	}

	private void showPlaceholder(String text) {
		requestTable.showMessage(text, TextAlignment.CENTER);
		responseTable.showMessage(text, TextAlignment.CENTER);
	}
	
	private void showGettingPlaceholder() {
		requestTable.showSpinner(Messages.translate("http_headers.details.placeholder.getting"));
		responseTable.showSpinner(Messages.translate("http_headers.details.placeholder.getting"));
	}

	private static DetailsTable<HeaderEntry> createTable(String name) {
		// Each table gets its own context menu instance.
		var table = new DetailsTable<HeaderEntry>(new HttpHeadersContextMenu(), name);
		table.setColumns(createColumns());
		return table;
	}
	
	private static List<DetailsColumn<HeaderEntry, ?>> createColumns() {
		return List.of(
			DetailsColumn.newColumn(Messages.translate("http_headers.details.column.name"), 200, HeaderEntry::getName)
				.initiallySorted()
				.build(),
			DetailsColumn.newColumn(Messages.translate("http_headers.details.column.value"), 400, HeaderEntry::getValue)
				.build());
	}

}
