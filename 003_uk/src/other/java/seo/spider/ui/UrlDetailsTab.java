/*
 * Implements the URL details tab as a filterable table of name/value rows. Selecting exactly one
 * item shows a spinner and submits a loader to a named background worker, which hands the built
 * rows to populate. Selecting several items shows a message instead. Columns depend on whether the
 * results config is in crawl-diff mode, which adds a previous-value column, and are rebuilt on
 * each filter change. The row sink from the last setItems supplies data for export and for the
 * selected-element view option.
 */
package seo.spider.ui;

import java.util.List;
import java.util.Optional;
import java.util.function.UnaryOperator;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.ResultsManager;
import seo.spider.seoelements.RowSink;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.table.TableFooter;
import uk.co.mivotor.seospider.ui.table.TableHolder;
import uk.co.mivotor.seospider.ui.table.ToolbarTableView;
import uk.co.mivotor.seospider.ui.table2.DataColumn;
import uk.co.mivotor.seospider.ui.table2.FilterableTable;
import uk.co.mivotor.utils.config.section.MessageSink;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.contextmenu.TableSortPolicy;
import uk.co.mivotor.utils.ui.window.WindowUtils;
import uk.co.mivotor.utils.utils.Counter;
import uk.co.mivotor.utils.utils.NamedWorker;

/**
 * Tab showing detailed information about a single URL.
 */
public class UrlDetailsTab implements DetailsTab {

    /**
     * Static, so the count is shared by every instance; populate increments it each time it fills
     * the table.
     */
    private static Counter TASK_RUNNER = new Counter();

    private static final Logger LOG = LogManager.getLogger(UrlDetailsTab.class);

    private static final String TAB_KEY = "details.tab.urldetails";

    private final FilterableTable<UrlDetailsRow> table;
    private final List<UrlDetailsRow> rows;
    private final ResultsManager results;
    private final NamedWorker tableWorker;
    private final BooleanProperty hasData;
    private RowSink selectedElement;
    private boolean stale;

    public UrlDetailsTab(ResultsManager results) {
        this.tableWorker = new NamedWorker("UrlDetailsTable");
        this.hasData = new SimpleBooleanProperty();
        this.results = results;
        this.table = new FilterableTable<>(new TableSortPolicy(), TAB_KEY);
        this.table.showMessage(Messages.get("details.placeholder.noneselected"), TextAlignment.CENTER);
        configureColumns();
        // rows holds the list returned by getItems2, which populate and clearSelection2 edit in
        // place.
        this.rows = this.table.getItems2();
    }

    // DetailsTab ---------------------------

    @Override
    public final void setItems(List<AbstractCacheableData> items, RowSink rowSink) {
        // Clearing first empties the rows and shows the none-selected message; for an empty list
        // that message stays, since neither branch below runs.
        clearSelection2();
        this.hasData.set(false);
        if (items.size() == 1) {
            this.table.showSpinner(Messages.get("details.url.placeholder.getting"));
            // The loader gets populate as its callback, so rows arrive only after loading
            // finishes; hasData stays false until then.
            this.tableWorker.submit(() -> new UrlTableLoader(this::populate, items, this.results));
        } else if (items.size() > 1) {
            this.table.showMessage(Messages.get("details.placeholder.multipleselected"), TextAlignment.CENTER);
        }
        // The sink is stored even when nothing is loaded, and stale is reset after clearSelection2
        // set it to true.
        this.selectedElement = rowSink;
        this.stale = false;
    }

    @Override
    public String getText() {
        return Messages.get(TAB_KEY);
    }

    @Override
    public String getKey() {
        return Messages.getTooltip(TAB_KEY);
    }

    @Override
    public final void setCallback(VoidCallback callback) {
        // The callback is handed to the worker unchanged.
        this.tableWorker.setCallback(callback);
    }

    @Override
    public final void setFilter(UiModeConfig uiMode) {
        // Columns are rebuilt from the spider mode currently in the results config, and any search
        // text is cleared.
        configureColumns();
        this.table.clearSearch();
    }

    @Override
    public void clearSelection2() {
        this.rows.clear();
        this.table.showMessage(Messages.get("details.placeholder.noneselected"), TextAlignment.CENTER);
        this.stale = true;
    }

    @Override
    public final Node getNode() {
        // Wraps the table helper first in a footer and then in a toolbar whose export action calls
        // showExportDialog; each call builds new wrapper objects.
        return this.table.getTableHelper()
                .transform((UnaryOperator<TableHolder<UrlDetailsRow>>) TableFooter::new)
                .transform((UnaryOperator<TableHolder<UrlDetailsRow>>) helper -> ToolbarTableView.builder(helper)
                .onExport((VoidCallback) this::showExportDialog)
                .table(this.table)
                .build()).getNode();
    }

    @Override
    public final Optional<ViewOption> getSelectedElement() {
        // The lambda reads selectedElement only when invoked, so it follows whichever sink the
        // latest setItems stored; hasData tells the option whether rows are loaded.
        return Optional.of(ViewOption.forPrevious(this.table.getView(), () -> this.selectedElement.getSupplier(), this.hasData));
    }

    @Override
    public final boolean isApplicableTo(UiModeConfig uiMode) {
        // The tab applies only when the UI mode turns URL details on.
        return uiMode.getShowUrlDetails();
    }

    @Override
    public final boolean isSelectable() {
        return true;
    }

    @Override
    public final void onUpdate(MessageSink messageSink) {
    }

    @Override
    public final void markStale(boolean stale) {
        this.stale = true;
    }

    @Override
    public final boolean isStale() {
        return this.stale;
    }

    // private ---------------------------

    private void populate(List<UrlDetailsRow> data) {
        this.rows.clear();
        this.rows.addAll(data);
        this.table.showMessage(Messages.get("details.placeholder.noneselected"), TextAlignment.CENTER);
        this.hasData.set(true);
        TASK_RUNNER.increment();
        // The supplier form means String.format runs only if info logging is enabled.
        LOG.info(() -> String.format("Displaying %d values on URL Details tab", data.size()));
    }

    private void showExportDialog() {
        // Without a sink from setItems there is nothing to export, so no dialog opens.
        if (this.selectedElement == null) {
            return;
        }
        ExportLocationChooser chooser;
        // The owner window is looked up from the table only when the chooser asks for it.
        chooser = new ExportLocationChooser(() ->
                WindowUtils.getWindow(this.table.getTableHelper().getTable()),
                this.results);
        chooser.exportView(this.selectedElement.getSupplier(), TAB_KEY, TAB_KEY, TAB_KEY, this.table.getView());
    }

    private void configureColumns() {
        boolean crawlDiff;
        List<DataColumn<UrlDetailsRow, ?>> list;
        // The mode is read again on every call, which is how setFilter picks up a mode change.
        crawlDiff = this.results.getConfig().getMode() == SpiderMode.CRAWL_DIFF;
        if (crawlDiff) {
            // Crawl-diff layout has a sortable name column of width 250 and two value columns of
            // width 450 each, for the current and previous values.
            list = List.of(DataColumn.builder(Messages.get("details.url.column.name"),
                            250, UrlDetailsRow::getName).sortable().build(),
                            DataColumn.builder(Messages.get("crawldiff.tablecolumn.current_value"),
                            450, UrlDetailsRow::getCanonicalName).build(),
                            DataColumn.builder(Messages.get("crawldiff.tablecolumn.previous_value"),
                            450, UrlDetailsRow::getValue).build());
        } else {
            // Normal layout pairs the sortable name column with a single value column of width
            // 1000.
            list = List.of(DataColumn.builder(Messages.get("details.url.column.name"),
                            250, UrlDetailsRow::getName).sortable().build(),
                            DataColumn.builder(Messages.get("details.url.column.value"),
                            1000, UrlDetailsRow::getCanonicalName).build());
        }
        this.table.setColumns(list);
    }
}
