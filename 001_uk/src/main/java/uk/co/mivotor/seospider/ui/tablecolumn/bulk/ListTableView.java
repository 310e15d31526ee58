package uk.co.mivotor.seospider.ui.tablecolumn.bulk;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javafx.beans.property.SimpleStringProperty;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.TableColumn;
import javafx.scene.text.TextAlignment;

import org.controlsfx.control.tableview2.TableColumn2;

import seo.spider.ui.ChartItemSource;
import seo.spider.ui.table.SpiderTable;

import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.seospider.checks.RuleBuilder;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.query.Query;
import uk.co.mivotor.seospider.filterresults.SeoElementFilterResults;
import uk.co.mivotor.seospider.ui.tableview.BaseTableView;
import uk.co.mivotor.seospider.ui.tableview.TableFooter;
import uk.co.mivotor.seospider.ui.tablecolumn.factory.ColumnFactory;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.ui.contextmenu.DefaultContextMenuBuilder;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.ui.cells.CellFactoryBuilder;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.selection.AbstractTableDragSelector;
import uk.co.mivotor.utils.bg.selection.DragSelectionHandler;
import uk.co.mivotor.utils.bg.selection.RowNumberCellUpdater;
import uk.co.mivotor.utils.bg.selection.TableViewSelectionModel;
import uk.co.mivotor.utils.bg.m.columns.AbstractColumnManager;
import uk.co.mivotor.utils.columns.table.TableAdapter;
import uk.co.mivotor.utils.columns.table.TableViewAdapter;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.bg.contextmenu.ListTableViewCopyHandler;
import uk.co.mivotor.utils.utils.SortType;

/**
 * View that shows the url list in a table.
 */
public final class ListTableView extends BaseTableView {

    /**
     * The built table.
     */
    SpiderTable<AbstractLink> table;

    /**
     * Made during construction, before table and rowSource exist; its listeners read them only
     * after the view is configured.
     */
    private final ItemsSelectionBinding selectionBinding = new ItemsSelectionBinding(this);

    /**
     * Row selection support for the table displayed by the view.
     */
    TableViewSelectionModel<AbstractLink> rowSource;

    /**
     * Operations pending application to the table items.
     *
     * <p>Operations can be added and replaced concurrently; all operations are synchronized.</p>
     */
    PendingOperations pending = new PendingOperations();

    /**
     * Create a new list table view instance bound to {@code footer}.
     *
     * @param footer the footer bound to this view's table
     * @param close  the action passed to the base view
     */
    public ListTableView(TableFooter footer, Action close) {
        super(footer, close);
    }

    /**
     * Ensure the control, if configured, always displays the global
     * {@link TableFooter#getColumnSet() sort} saved in {@code footer}.
     */
    @Override
    public final void activate() {
        var column = footer.getColumnSet();
        // Only applied when no sort is set yet, so a sort the user chose is kept.
        if (column != DisplaySortData.EMPTY
                && table.getSortOrder().isEmpty()) {
            assert column.sortType() != null;
            SortType sortType = column.sortType();
            for (var col : table.getColumns()) {
                var tb = col;
                var tc = col;
                // Sorts by the first column whose FieldId equals the saved sort field; if none
                // matches, nothing changes.
                if (Objects.equals((FieldId) col.getUserData(), column.sortField())) {
                    TableViewAdapter<?> columnData = (TableViewAdapter<?>) getColumnData();
                    TableViewAdapter.applySortType(tb, sortType);
                    table.getSortOrder().setAll(List.of(tc));
                    return;
                }
            }
        }
    }

    /**
     * Updates {@code footer}'s count label with the number of table items.
     */
    public final void runPendingUpdate() {
        // Counts table items, which can differ from the source items when a filter is applied.
        footer.getCountLabel().setText(formatCount(table.getItems().size()));
    }

    /**
     * Marks updates as paused so that the view is refreshed when it is next activated.
     */
    void pauseUpdates() {
        updatesPaused = true;
    }

    // region High-Level Methods

    /**
     * Return {@code footer}'s view count.
     *
     * @return the footer's view count
     */
    @Override
    public final int getRowCount() {
        return footer.getViewInfo().size();
    }

    @Override
    public final int getItemCount() {
        return table.getItems().size();
    }

    @Override
    public final Stream<FieldId> streamItems() {
        var ref = this;
        return table.getVisibleLeafColumns().stream()
                .map((Function<TableColumn<AbstractLink, ?>, FieldId>) col -> (FieldId) col.getUserData());
    }

    /**
     * Activate or deactivate the view, applying pending updates when it is activated.
     *
     * @param value true if the view is active
     */
    @Override
    public final void setActive(boolean value) {
        setSelectionActive(value);
        // The paused label shows only while active, while the table cannot take updates and with
        // updates paused or scheduled.
        footer.getPausedLabel().setVisible(value && !table.canUpdate() && (updatesPaused || isScheduled()));
        if (value && table.canUpdate()) {
            // After a reset the view is rebuilt and its sort reapplied before queued
            // operations are applied.
            if (updatesPaused) {
                refreshView();
                table.reapplySort();
                updatesPaused = false;
            }
            // Runs even without a pause, so operations queued while inactive are applied on
            // activation.
            tryUpdate();
        }
    }

    // endregion High-Level Methods

    // region Templates

    /**
     * Create a {@link ChartItemSource} from the currently visible columns.
     *
     * @param ruleBuilder the rule builder whose {@link RuleBuilder#getColumnKeys() column keys}
     *                    are looked up with the field ids stored in the columns' user data
     * @return a new instance, with the currently visible columns as source items
     */
    @Override
    public final ChartItemSource createChartSource(RuleBuilder ruleBuilder) {
        return new VisibleColumnSnapshot(table, ruleBuilder);
    }

    /**
     * Return the selected, non-null rows.
     */
    @Override
    public final List<AbstractLink> getSelectedData() {
        // Nulls are dropped because the selected rows may contain null entries.
        return rowSource.getSelectedItems2().stream()
                .filter(Objects::nonNull)
                .toList();
    }

    @Override
    public final AbstractTableDragSelector<?> getDataSource() {
        return rowSource;
    }
    // endregion Templates

    // region Overrides

    @Override
    protected final void prepareUpdate() {
        final var view = footer.getViewInfo();
        final var text = SeoElementFilterResults.getPlaceholder(view.getFilterKey(),
                footer.getRefreshMode().getDiffSide(),
                footer.getResults());

        table.setPlaceholder(Placeholders.createTextBox(text, TextAlignment.CENTER, "placeholder_text"));
    }

    @Override
    protected final void refreshView() {
        prepareUpdate();
        table.refresh();
    }

    @Override
    protected final void stopUpdates() {
        if (table == null) {
            return;
        }
        // Listeners come off before the source items are cleared, so clearing does not update the
        // count or labels again.
        selectionBinding.removeFromSelection();

        footer.getPausedLabel().setVisible(false);
        footer.getCountLabel().setText("0");
        // The footer count is set to zero directly because the items listener is already removed.
        table.getSourceItems().clear();
    }

    @Override
    protected final void onStop() {
        if (table == null) {
            return;
        }
        selectionBinding.removeFromSelection();
        footer.getPausedLabel().setVisible(false);
    }

    /**
     * The view can update when the table is ready.
     *
     * @return true if the table is ready
     */
    @Override
    protected final boolean canUpdate() {
        return table.canUpdate();
    }

    /**
     * Drain {@link #pending pending operations} and run them via
     * {@link SpiderTable#runUpdate(Runnable, boolean)}.
     */
    @Override
    protected final void performUpdate() {
        var operations = pending.drain();
        // Operations run in drain order on the source items. The flag is true unless the batch
        // only adds, e.g. [add, remove] gives true and [add] or [] gives false.
        table.runSafely(() -> operations.forEach(o -> o.accept(table.getSourceItems())), !PendingOperations.isAddOnly(operations));
    }

    @Override
    protected final Control createControl(Node parent) {
        table = new SpiderTable<>(parent);
        // A fixed 20-pixel row height lets the table lay out rows without measuring each one.
        table.setFixedCellSize(20);
        table.setId(ElementIds.masterListTableView(footer.getLocalizedName()));
        table.getStyleClass()
                .add("striped-table");
        table.setTableMenuButtonVisible(true);
        return table;
    }

    @Override
    protected final void configure(Node parent, UrlListView urlListView, Supplier supplier) {
        // The row selector must exist before the column factory is built, since buildColumnFactory
        // passes it to every column.
        rowSource = new TableViewSelectionModel<>(table);
        TableColumn2 column = new TableColumn2();
        column.setSortable(false);
        // every row header cell shows the same empty value
        SimpleStringProperty property = new SimpleStringProperty("");
        column.setCellValueFactory(features -> property);
        var dragHandler = new DragSelectionHandler<>(table);
        // The table and the drag handler share one anchor index, so drag and keyboard selection
        // start from the same row.
        table.updateSelection((IntSupplier) dragHandler::getAnchorIndex, dragHandler::setAnchorIndex);
        Supplier rowHeaderUpdaters = () -> List.of(new RowNumberCellUpdater(), dragHandler);
        column.setCellFactory(new CellFactoryBuilder<>(rowHeaderUpdaters, rowSource).build());
        table.setRowHeader((TableColumn) column);
        table.setHandler(rowSource);
        DefaultContextMenuBuilder defaultContextMenuBuilder = new DefaultContextMenuBuilder(
                () -> FxThreads.findOwnerWindow(table), footer);
        new ContextMenuBuilder<>(rowSource, supplier, new ListTableViewCopyHandler<>(table), defaultContextMenuBuilder).install();
    }

    /**
     * Load the view's current urls into the table and start listening for changes.
     */
    @Override
    protected final void onConfigured() {
        // Holding the view lock keeps url events from being queued between the snapshot copy and
        // the reset of pending.
        synchronized (footer.getViewInfo().getList()) {
            selectionBinding.applyToSelection();
            table.getSourceItems().addAll(footer.getViewInfo().urls());
            // Anything queued before this point is dropped, because the copy above already
            // contains those urls.
            pending = new PendingOperations();
        }
    }

    /**
     * Find items matching {@code search} and select them, highlighting them if needed.
     *
     * @param search  the query to run
     * @param onCount the callback invoked with the number of matching items
     */
    @Override
    protected final void runSearch(Query search, IntConsumer onCount) {
        table.filter(search.toPredicate(), onCount);
    }

    // endregion Overrides

    // region Implementation

    @Override
    protected final List<TableColumn<AbstractLink, ?>> getDefaultColumns() {
        return List.of();
    }

    @Override
    protected final String getTableKey() {
        return "list";
    }
    // endregion Implementation

    /**
     * Select, scroll to and focus the first row with the given address.
     *
     * @param address the address of the row to select
     */
    public final void selectByKey(String address) {
        // Matches against the displayed items, so a row hidden by a filter or search is never
        // selected.
        var items = table.getItems();
        for (int i = 0; i < items.size(); i++) {
            var item = items.get(i);
            if (item.getUrl().equals(address)) {
                table.getSelectionModel().clearAndSelect(i);
                table.scrollTo(i);
                table.getFocusModel().focus(i);
                return;
            }
        }
    }

    @Override
    protected final AbstractColumnManager buildColumnManager(TableAdapter columnData, RuleBuilder ruleBuilder, String profileName) {
        var ref = this;
        // The given column data is unused; the view's own adapter and factory are cast and used,
        // so they must be the TableViewAdapter and TableColumnBuilder built below.
        return new ColumnModel((TableViewAdapter<AbstractLink>) ref.getColumnData(), (TableColumnBuilder) ref.getColumnFactory(), ruleBuilder, profileName);
    }

    @Override
    protected final ColumnFactory buildColumnFactory() {
        // rowSource is only set in configure, so a factory built before that holds a null
        // selector.
        return new TableColumnBuilder(rowSource);
    }

    @Override
    protected final TableAdapter buildColumnData() {
        return new TableViewAdapter<>(table);
    }
}
