/*
 * Shows URL and value rows for a single selected crawl record. update clears the table and, for
 * exactly one record, hands a DetailsLoader to a TaskRunner, with display passed in to receive the
 * rows; several records only get a placeholder. The loaded flag records whether rows are present
 * and the dirty flag whether the tab needs refreshing. The columns switch to a current/previous
 * layout when the spider is in crawl-diff mode.
 */
package seo.spider.ui;

import java.util.List;
import java.util.Optional;
import java.util.function.UnaryOperator;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UrlDetailsTab implements SeoTab {

    /**
     * Static, so every instance shares one refresher.
     */
    private static ViewRefresher refresher = new ViewRefresher();
    private static final Logger LOG = LogManager.getLogger(UrlDetailsTab.class);
    private static final String TAB_TITLE_KEY = "details.tab.urldetails";

    private final DetailsTable<DetailRow> table;
    private final List<DetailRow> items;
    private final CrawlResults results;
    private final TaskRunner taskRunner = new TaskRunner("UrlDetailsTable");
    private final BooleanProperty loaded = new SimpleBooleanProperty();
    private SeoElementSet selectedElements;
    /**
     * Set by clear and by visibility changes, and reset at the end of update; update calls clear
     * first, so it ends false.
     */
    private boolean dirty;

    public UrlDetailsTab(final CrawlResults results) {
        this.results = results;
        table = new DetailsTable<>(new DefaultTableStyle(), TAB_TITLE_KEY);
        table.setPlaceholder(Messages.get("details.placeholder.noneselected"), TextAlignment.CENTER);
        initColumns();
        items = table.getItems();
    }

    @Override
    public final void update(final List<SeoRecord> records, final SeoElementSet selectedElements) {
        // clear sets dirty, which the last line of update resets. The placeholder it sets stays
        // when records is empty.
        clear();

        loaded.set(false);

        if (records.size() == 1) {
            table.setPlaceholder(Messages.get("details.url.placeholder.getting"));
            // Only the single-record case loads rows; display later fills the table and sets
            // loaded.
            taskRunner.submit(() -> new DetailsLoader(this::display, records, results));
        } else if (records.size() > 1) {
            table.setPlaceholder(Messages.get("details.placeholder.multipleselected"), TextAlignment.CENTER);
        }
        this.selectedElements = selectedElements;
        dirty = false;
    }

    @Override
    public String getTitle() {
        return Messages.get(TAB_TITLE_KEY);
    }

    @Override
    public String getDescription() {
        return Messages.getText(TAB_TITLE_KEY);
    }

    @Override
    public final void setCallback(final CallbackAction callback) {
        taskRunner.setCallback(callback);
    }

    @Override
    public final void onEvent(final SpiderEvent event) {
        // Columns are rebuilt on every accepted event, so a switch into or out of crawl-diff mode
        // takes effect without recreating the tab.
        initColumns();
        table.refresh();
    }

    @Override
    public void clear() {
        items.clear();
        table.setPlaceholder(Messages.get("details.placeholder.noneselected"), TextAlignment.CENTER);
        dirty = true;
    }

    @Override
    public final Node getNode() {
        Node node = table.getTableView()
                .configure(ColumnStyle::new)
                .configure(t -> RowStyle.of(t)
                        .onAction(this::exportDetails)
                        .setTable(table)
                        .build())
                .build();
        return node;
    }

    @Override
    public final Optional<TabSelection> getSelectedElements() {
        // selectedElements is read through the supplier when it is called, so it reflects the
        // latest update rather than the value at this call.
        return Optional.of(TabSelection.of(table.getReadyProperty(),
                () -> selectedElements.getElements(), loaded));
    }

    @Override
    public final boolean accepts(final SpiderEvent event) {
        return event.appliesTo();
    }

    @Override
    public final boolean supportsSelection() {
        return true;
    }

    @Override
    public final void handleEvent(final ViewEvent event) {
    }

    @Override
    public final void onVisibilityChanged(final boolean visible) {
        this.dirty = true;
    }

    @Override
    public final boolean isDirty() {
        return dirty;
    }

    /**
     * Replaces any existing rows instead of appending, and is the only place where loaded becomes
     * true.
     */
    private void display(final List<DetailRow> rows) {
        items.clear();
        items.addAll(rows);
        table.setPlaceholder(Messages.get("details.placeholder.noneselected"), TextAlignment.CENTER);
        loaded.set(true);
        refresher.refresh();
        LOG.info(() -> String.format("Displaying %d values on URL Details tab", rows.size()));
    }

    /**
     * Exports the rows that are in the table view at export time, converted by the supplier,
     * together with the current selected elements. The tab title key is passed for all three name
     * arguments.
     */
    private void exportDetails() {
        DetailsExporter exporter = new DetailsExporter(() -> FxUtils.toRows(table.getTableView().getItems()), results);
        exporter.export(selectedElements.getElements(), TAB_TITLE_KEY, TAB_TITLE_KEY, TAB_TITLE_KEY, table.getReadyProperty());
    }

    private void initColumns() {
        // In CRAWL_DIFF mode the columns are URL 250, current 450 and previous 450 wide; otherwise
        // they are URL 250 and value 1000. Only the URL column is sortable in either layout.
        boolean crawlDiff = results.getConfig().getMode() == SpiderMode.CRAWL_DIFF;
        List<TableColumn<DetailRow, String>> columns;

        if(crawlDiff){
            columns = List.of(
                    Columns.create(Messages.get("details.url.column.name"), 250, DetailRow::getUrl).sortable().build(),
                    Columns.create(Messages.get("crawldiff.tablecolumn.current_value"), 450, DetailRow::getValue).build(),
                    Columns.create(Messages.get("crawldiff.tablecolumn.previous_value"), 450, DetailRow::getPreviousValue).build());
        }
        else{
            columns = List.of(
                    Columns.create(Messages.get("details.url.column.name"), 250, DetailRow::getUrl).sortable().build(),
                    Columns.create(Messages.get("details.url.column.value"), 1000,  DetailRow::getValue).build());
        }
        table.setColumns(columns);
    }
}
