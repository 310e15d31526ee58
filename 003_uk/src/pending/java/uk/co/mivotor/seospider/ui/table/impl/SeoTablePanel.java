package uk.co.mivotor.seospider.ui.table.impl;

import java.util.List;
import java.util.Objects;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.TableColumn;
import javafx.scene.text.TextAlignment;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.PosColumn;
import seo.spider.displaystrategy.SortData;
import seo.spider.ui.ColumnConfigTable;
import seo.spider.ui.ColumnSettingsAccess;
import seo.spider.ui.table.FilterableTable;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.filterresults.SeoElementFilterResults;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.query.Query;
import uk.co.mivotor.seospider.ui.tableview.AbstractTableViewPane;
import uk.co.mivotor.seospider.ui.tableview.TableHeaderModel;
import uk.co.mivotor.seospider.ui.table.spi.ColumnFactory;
import uk.co.mivotor.ui.ComponentIds;
import uk.co.mivotor.ui.contextmenu.DefaultContextMenuBuilder;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.fx.WindowUtils;
import uk.co.mivotor.utils.ui.fx.text.PlaceholderFactory;
import uk.co.mivotor.utils.V.table.CellEventDelegate;
import uk.co.mivotor.utils.V.table.ListTableSelectionModel;
import uk.co.mivotor.utils.V.table.PositionColumns;
import uk.co.mivotor.utils.V.table.RowNumberColumnHandler;
import uk.co.mivotor.utils.V.table.TableCellFactory;
import uk.co.mivotor.utils.V.table.TableSelectionBehavior;
import uk.co.mivotor.utils.ui.table.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.ui.contextmenu.TableInteraction;
import uk.co.mivotor.utils.table.sort.ColumnSortBase;
import uk.co.mivotor.utils.ui.table.adapter.SortableTableAdapter;
import uk.co.mivotor.utils.ui.table.adapter.TableViewAdapter;
import uk.co.mivotor.utils.utils.NumberFormats;

/**
 * Table pane whose rows change through a queue of pending operations applied in order to the
 * table's source items.
 */
public final class SeoTablePanel extends AbstractTableViewPane {

    private final SelectionBridge bridge;
    FilterableTable<AbstractCacheableData> table;
    ListTableSelectionModel<AbstractCacheableData> dataSource;
    OperationQueue pendingChanges;

    public SeoTablePanel(TableHeaderModel m, VoidCallback tap) {
        super(m, tap);
        this.bridge = new SelectionBridge(this);
        this.pendingChanges = new OperationQueue();
    }

    @Override
    public final void applySortOrder() {
        final var info = model.getSegmentInfo();
        // With no sort segment the current sort order is left untouched.
        if (info != SortData.NONE) {
            for (var col : table.getColumns()) {
                var cd = (AbstractColumnData) col.getUserData();
                // Columns are matched by description, not identity, because the sort info holds
                // its own column descriptor.
                if (cd.getDescription().equals(info.getColumn().getDescription())) {
                    var cm = (TableViewAdapter<AbstractCacheableData>) getColumnModel();
                    TableViewAdapter.applySortType(col, info.getSortType());

                    // Only the first matching column is added to the sort order.
                    table.getSortOrder().add(col);
                    break;
                }
            }
        }
    }

    public final void updateCountLabel() {
        String s = NumberFormats.INTEGER.format(table.getItems().size());
        model.getCountLabel().setText(s);
    }

    @Override
    public final int getSelectedCount() {
        return model.getViewInfo().size();
    }

    @Override
    public final int getRowCount() {
        return table.getItems().size();
    }

    @Override
    public final List<AbstractColumnData> getVisibleColumns() {
        // Reads live column state, so callers off the FX thread get an exception instead of a racy
        // read.
        if (!Platform.isFxApplicationThread())
            throw new IllegalStateException("Must be on FX Thread");
        return table.getVisibleLeafColumns().stream()
                .filter(c -> !PositionColumns.isPositionColumn(c))
                .distinct()
                .map(c -> (AbstractColumnData) c.getUserData())
                .toList();
    }

    @Override
    public final void applyPending(boolean changed) {
        // Nothing is drained while sorting is locked, so queued changes wait for a later pass.
        if (!changed || !table.isSortUnlocked())
            return;

        // The refresh and resort run before the queued operations, so those operations apply to
        // the refreshed table.
        if (filtered) {
            refreshTable();
            table.resortIfSorted();
            filtered = false;
        }

        // Each operation receives the source items, not the filtered view, so rows outside the
        // current filter still change.
        pendingChanges.drainPending().forEach(c -> {
            c.accept(table.getSourceItems());
        });
    }

    /** Flags that the next pending-change pass must refresh and resort the table first. */
    void markFiltered() {
        filtered = true;
    }

    @Override
    public final ColumnSettingsAccess getColumnSettings() {
        return new ColumnConfigTable(table);
    }

    @Override
    public final List<AbstractCacheableData> getNonNullRows() {
        return dataSource.getItems().stream()
                .filter(Objects::nonNull)
                .toList();
    }

    @Override
    public final TableSelectionBehavior<?> getDataSource() {
        return dataSource;
    }

    @Override
    protected final void onShow() {
        String ph = SeoElementFilterResults.getPlaceholder(
                model.getViewInfo().getKey(),
                model.getMode().getPlaceholderKey(),
                model.getContext());
        table.setPlaceholder(PlaceholderFactory.create(ph, TextAlignment.CENTER, "placeholder_text"));
    }

    @Override
    protected final void refreshTable() {
        onShow();
        table.refresh();
    }

    @Override
    protected final void onClear() {
        // Before the table is created there is nothing to clear.
        if (table != null) {
            // Detaches listeners first so clearing the rows does not fire count or selection
            // updates.
            bridge.remove();
            model.getCountLabel().setText("0");
            table.getSourceItems().clear();
        }
    }

    @Override
    protected final Control createControl(Node top) {
        table = new FilterableTable<>(top);
        // A fixed cell size lets the table skip measuring each row's height.
        table.setFixedCellSize(20);
        table.setId(ComponentIds.masterListTableView(model.getTitle()));
        table.getStyleClass().add("striped-table");
        table.setTableMenuButtonVisible(true);
        return table;
    }

    @Override
    protected final void configure(Node fxml, ScopedUrlList currentList, Supplier old) {
        dataSource = new ListTableSelectionModel<>(table);

        DefaultContextMenuBuilder cm = new DefaultContextMenuBuilder(() -> WindowUtils.getWindow(table), model);
        ContextMenuBuilder<AbstractCacheableData> b = new ContextMenuBuilder<>(
                dataSource,
                old,
                new TableInteraction<>(table),
                cm);
        b.attach();
    }

    @Override
    protected final void afterConfigure() {
        // Holding the view lock keeps the bridge attachment, the initial copy of URLs and the
        // queue reset atomic against changes from the results side.
        synchronized (model.getViewInfo().getLock()) {
            bridge.apply();
            table.getSourceItems().addAll(model.getViewInfo().getUrls());
            // Replacing the queue drops changes queued before the copy, since the copied URLs
            // already include them.
            pendingChanges = new OperationQueue();
        }
    }

    @Override
    protected final void runQuery(Query q, IntConsumer c) {
        table.applyFilter(q.toPredicate(), c);
    }

    @Override
    protected final List<AbstractColumnData> getColumns() {
        return table.getColumns()
                .stream()
                .map(c -> (AbstractColumnData) c.getUserData())
                .toList();
    }

    @Override
    protected final List<AbstractColumnData> getDefaultColumns() {
        return List.of(new PosColumn());
    }

    @Override
    protected final List<TableColumn<AbstractCacheableData, ?>> getExtraColumns() {
        // Row-number column; its value is the row's URL and its user data a PosColumn so it maps
        // back like the other columns.
        final TableColumn<AbstractCacheableData, Object> c = new TableColumn<>(PosColumn.POS_KEY);
        c.setCellValueFactory(cs -> new ReadOnlyObjectWrapper<Object>(cs.getValue().getUrl()));
        c.setCellFactory(new TableCellFactory<>(List.of(new CellEventDelegate(), new RowNumberColumnHandler(c)),
                dataSource).create());
        c.setUserData(new PosColumn());
        return List.of(c);
    }

    @Override
    protected final String getTableId() {
        return "list";
    }

    public final void selectRowByKey(String key) {
        var rows = table.getItems();
        // Selects, scrolls to and focuses only the first visible row whose URL equals the key; no
        // match leaves the selection as it is.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getUrl().equals(key)) {
                table.getSelectionModel().clearAndSelect(i);
                table.scrollTo(i);
                table.getFocusModel().focus(i);
                break;
            }
        }
    }

    @Override
    protected final ColumnSortBase createDataBinding(
            final SortableTableAdapter columnModel,
            final List columns,
            final String tableId) {
        return new TableRowSource(
                model,
                (TableViewAdapter<AbstractCacheableData>) getColumnModel(),
                (ColumnBuilder) getCellFactory(),
                columns,
                tableId);
    }

    @Override
    protected final ColumnFactory createCellFactory() {
        return new ColumnBuilder(dataSource);
    }

    @Override
    protected final SortableTableAdapter createColumnModel() {
        return new TableViewAdapter<>(table);
    }

}
