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

import seo.spider.results.ResultsManager;
import seo.spider.ui.CrawlDiffDetail;
import seo.spider.ui.CrawlDiffTab;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.UiModeConfig;
import seo.spider.ui.ViewOption;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.table2.DataColumn;
import uk.co.mivotor.seospider.ui.table2.FilterableTable;
import uk.co.mivotor.seospider.ui.table.ModeToolbarView;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.utils.Counter;
import uk.co.mivotor.utils.utils.NamedWorker;

/**
 * The HTTP Headers tab of the Details Panel.
 */
public class HttpHeadersTab extends CrawlDiffTab {

    /**
     * Static, so it is shared by all tabs and counts every header display across instances.
     */
    private static Counter counter = new Counter();

    private static final Logger LOG = LogManager.getLogger(HttpHeadersTab.class);

    final Node content;

    /**
     * Table that displays request headers.
     */
    private final FilterableTable<HttpHeaderRow> requestTable;
    /**
     * Source list of request headers.
     */
    private final ObservableList<HttpHeaderRow> requestItems;
    /**
     * Table that displays response headers.
     */
    private final FilterableTable<HttpHeaderRow> responseTable;
    /**
     * Source list of response headers.
     */
    private final ObservableList<HttpHeaderRow> responseItems;

    /**
     * Executes background processing.
     */
    private final NamedWorker worker = new NamedWorker(workerName());

    /**
     * Set once headers have been shown.
     */
    private final BooleanProperty loaded = new SimpleBooleanProperty();

    /**
     * Creates the HTTP Request and Response Headers tab.
     *
     * @param resultsManager Results manager.
     * @param tabStateHolder Tab state holder.
     */
    public HttpHeadersTab(final ResultsManager resultsManager, final TabStateHolder tabStateHolder) {
        // Both tables must exist before the pane and toolbar are built below.
        super("details.tab.http_headers", resultsManager, tabStateHolder);

        requestTable = createTable("http_headers.details.request");
        requestItems = requestTable.getItems();

        responseTable = createTable("http_headers.details.response");
        responseItems = responseTable.getItems();

        // Content for tab
        content = new HttpHeaderTablesPane(this, requestTable, responseTable)
                .transform(tables -> new ModeToolbarView<>(tables, createFilterModel(), tabHost))
                .getNode();

        // Runs last because it writes messages into both tables.
        showPlaceholderIfNeeded();
    }

    @Override
    public final Node getNode() {
        return content;
    }

    @Override
    public final Optional<ViewOption> getSelectedElement() {
        return Optional.empty();
    }

    @Override
    public final boolean isApplicableTo(final UiModeConfig uiModeConfig) {
        return uiModeConfig.getShowHttpHeaders();
    }

    @Override
    public final boolean isSelectable() {
        return isConfigured();
    }

    @Override
    public final void setFilter(final UiModeConfig mc) {
    }

    @Override
    protected final void clearRows() {
        requestItems.clear();
        responseItems.clear();
        showPlaceholderIfNeeded();
    }

    @Override
    protected final void setCallback(final VoidCallback cb) {
        // Callbacks run on the same worker as loads, so they are queued after any load already
        // submitted.
        worker.submit(cb);
    }

    @Override
    protected final void rebuildRows() {
        updateView();
    }

    @Override
    protected final void applyMode(final CrawlDiffDetail mode) {
        updateView();
    }

    private void updateView() {
        // Rows are cleared first so headers from the previous element never stay next to new ones.
        clearRows();
        // A load starts only when exactly one visible row is selected; every other case shows a
        // placeholder instead.
        if (!showPlaceholderIfNeeded()) {
            // Show grid loading spinners
            showLoading();
            // Start load
            startLoad(getVisibleRows().get(0));
        }
    }

    /**
     * Submits the request to retrieve request and response headers.
     *
     * @param element Item for which to retrieve headers.
     */
    private void startLoad(final AbstractCacheableData element) {
        // Only followed elements have their headers loaded; others get the external placeholder
        // and no task.
        if (element.isFollow()) {
            worker.submit(() -> new HttpHeadersLoader(this::showHeaders, element,
                    LinkRecord::getRequestHeaders, LinkRecord::getResponseHeaders));
        } else {
            showMessage(Messages.get("details.source.placeholder.externalselected"));
        }
    }

    /**
     * Shows headers in request and response tables on Details panel.
     *
     * @param requestHeaders  Request headers.
     * @param responseHeaders Response headers.
     */
    private void showHeaders(
            final List<HttpHeaderRow> requestHeaders, final List<HttpHeaderRow> responseHeaders) {
        // Runs on the FX thread, since the loader hands results over with runOnFxThread.
        requestItems.addAll(requestHeaders);
        responseItems.addAll(responseHeaders);

        // Sets the placeholder the tables fall back to when they are later emptied, and replaces
        // the loading spinner.
        showMessage(Messages.get("details.placeholder.noneselected"));

        loaded.set(true);
        counter.increment();
        // An empty side gets its own "none found" message, overriding the general one set above.
        if (requestHeaders.isEmpty()) {
            requestTable.showMessage(Messages.get("http_headers.details.placeholder.nonefound"),
                    TextAlignment.CENTER);
        }
        if (responseHeaders.isEmpty()) {
            responseTable.showMessage(Messages.get("http_headers.details.placeholder.nonefound"),
                    TextAlignment.CENTER);
        }
        LOG.info("Displaying {} request headers on details tab", requestHeaders.size());
        LOG.info("Displaying {} response headers on details tab", responseHeaders.size());
    }

    /**
     * Determines whether results are loaded.
     *
     * @return {@code true} if results are loaded, {@code false} otherwise.
     */
    private boolean isConfigured() {
        return getDisplayState().getResults().isLoaded();
    }

    /**
     * Shows placeholder in HTTP Request and Response Header tabs on Details panel.
     *
     * @return If a placeholder was shown.
     */
    private boolean showPlaceholderIfNeeded() {
        boolean showed = false;
        final boolean configured;

        // The order matters: "not configured" wins over every selection-based message.
        if (!(configured = isConfigured())) {
            showed = true;
            showMessage(Messages.get("http_headers.details.placeholder.notconfigured"));
        } else if (getSelectionCount() == 0) {
            showed = true;
            showMessage(Messages.get("details.placeholder.noneselected"));
        } else if (getSelectionCount() == 1) {
            // A single selection can still have no visible row, for example a URL outside the
            // crawl.
            if (getVisibleRows().isEmpty()) {
                showed = true;
                showMessage(Messages.get("details.placeholder.url_not_in_crawl"));
            }
        } else if (getSelectionCount() > 1) {
            showed = true;
            showMessage(Messages.get("details.placeholder.multipleselected"));
        }
        return showed;
    }

    /**
     * Shows a placeholder message.
     *
     * @param message Placeholder message.
     */
    private void showMessage(final String message) {
        requestTable.showMessage(message, TextAlignment.CENTER);
        responseTable.showMessage(message, TextAlignment.CENTER);
    }

    /**
     * Shows a spinner and placeholder message.
     */
    private void showLoading() {
        requestTable.showSpinner(Messages.get("http_headers.details.placeholder.getting"));
        responseTable.showSpinner(Messages.get("http_headers.details.placeholder.getting"));
    }

    /**
     * Creates the table to display the HTTP headers.
     *
     * @param tableTitleKey Table name key.
     *
     * @return The table to display HTTP headers.
     */
    private static FilterableTable<HttpHeaderRow> createTable(final String tableTitleKey) {
        // Each table gets its own menu factory, so name and value copying works in both.
        final FilterableTable<HttpHeaderRow> table =
                new FilterableTable<>(new HttpHeaderMenuFactory(), tableTitleKey);
        table.setColumns(createColumns());
        return table;
    }

    /**
     * Creates the table column definitions.
     *
     * @return Table column definitions.
     */
    private static List<DataColumn<HttpHeaderRow, ?>> createColumns() {
        // Only the name column can be sorted; the value column keeps header order.
        return List.of(
                DataColumn.builder(Messages.get("http_headers.details.column.name"),
                                200, HttpHeaderRow::getName)
                        .sortable()
                        .build(),
                DataColumn.builder(Messages.get("http_headers.details.column.value"),
                                400, HttpHeaderRow::getValue)
                        .build()
                );
    }

}
