/*
 * Table pane that shows a list of links in a SpiderTable. URL events reach it as queued add,
 * remove and clear batches. These are applied to the table's source items only when applyPending
 * is told of a change and the table can update. A reset flag makes that pass refresh and re-sort
 * the table first. Columns are built from column descriptions kept as user data, with a position
 * column supplied as the extra column. The pane also provides the placeholder, the saved sort
 * order, the context menu and row lookup by URL.
 */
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
import seo.spider.ui.ChartItemSource;
import seo.spider.ui.table.SpiderTable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filterresults.SeoElementFilterResults;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.query.Query;
import uk.co.mivotor.seospider.ui.tableview.AbstractTableViewPane;
import uk.co.mivotor.seospider.ui.tableview.TableFooter;
import uk.co.mivotor.seospider.ui.tablecolumn.factory.ColumnFactory;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.ui.contextmenu.DefaultContextMenuBuilder;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.fx.WindowUtils;
import uk.co.mivotor.utils.ui.fx.text.PlaceholderFactory;
import uk.co.mivotor.utils.V.table.CellEventDelegate;
import uk.co.mivotor.utils.V.table.ListTableSelectionModel;
import uk.co.mivotor.utils.V.table.PositionColumns;
import uk.co.mivotor.utils.ui.table.PosCellBehaviour;
import uk.co.mivotor.utils.ui.table.ComposableTableCellFactory;
import uk.co.mivotor.utils.bg.selection.AbstractTableDragSelector;
import uk.co.mivotor.utils.ui.table.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.ui.contextmenu.TableInteraction;
import uk.co.mivotor.utils.table.sort.ColumnSortBase;
import uk.co.mivotor.utils.ui.table.adapter.SortableTableAdapter;
import uk.co.mivotor.utils.ui.table.adapter.TableViewAdapter;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.seospider.ui.tablecolumn.bulk.ItemsSelectionBinding;
import uk.co.mivotor.seospider.ui.tablecolumn.bulk.PendingOperations;
import uk.co.mivotor.seospider.ui.tablecolumn.bulk.TableColumnBuilder;

public final class SeoTablePanel extends AbstractTableViewPane {

    /**
     * Applied to the selection in afterConfigure and removed from it in onClear.
     */
    private final ItemsSelectionBinding bridge;
    SpiderTable<AbstractLink> table;
    ListTableSelectionModel<AbstractLink> dataSource;
    /**
     * Replaced by a fresh instance in afterConfigure, right after the full URL list is loaded, so
     * anything queued before that load is dropped.
     */
    PendingOperations pendingChanges;

    public SeoTablePanel(TableFooter m, VoidCallback tap) {
        super(m, tap);
        this.bridge = new ItemsSelectionBinding(this);
        this.pendingChanges = new PendingOperations();
    }

    /**
     * Finds the first column whose description has the same display name as the saved sort column.
     * It applies the saved sort direction and adds that column to the table's sort order. With no
     * saved sort, or no matching column, nothing changes.
     */
    @Override
    public final void applySortOrder() {
        final var info = model.getColumnSet();
        // SortData.NONE is compared by identity, as a sentinel.
        if (info != SortData.NONE) {
            for (var col : table.getColumns()) {
                var cd = (AbstractColumnData) col.getUserData();
                if (cd.getDisplayName().equals(info.getColumn().getDisplayName())) {
                    var cm = (TableViewAdapter<AbstractLink>) getColumnModel();
                    TableViewAdapter.applySortType(col, info.getSortType());

                    table.getSortOrder().add(col);
                    break;
                }
            }
        }
    }

    public final void updateCountLabel() {
        // The count is that of the displayed items, formatted with the user number format.
        String s = NumberFormat.USER.format(table.getItems().size());
        model.getTotalLabel().setText(s);
    }

    @Override
    public final int getRowCount() {
        // Taken from the model's view info, not from the table items.
        return model.getViewInfo().size();
    }

    @Override
    public final int getSelectedIndex() {
        return table.getItems().size();
    }

    @Override
    public final List<AbstractColumnData> getVisibleColumns() {
        // Reads the live JavaFX column list, so a call off the FX application thread throws
        // IllegalStateException instead of reading it.
        if (!Platform.isFxApplicationThread())
            throw new IllegalStateException("Must be on FX Thread");
        // Drops position columns and repeated column objects, then maps each remaining visible
        // leaf column to its description in display order.
        return table.getVisibleLeafColumns().stream()
                .filter(c -> !PositionColumns.isPositionColumn(c))
                .distinct()
                .map(c -> (AbstractColumnData) c.getUserData())
                .toList();
    }

    @Override
    public final void applyPending(boolean changed) {
        // When there is no change, or the table refuses updates, the queued batches are not
        // drained.
        if (!changed || !table.canUpdate())
            return;

        // A reset refreshes the placeholder and table and re-sorts before any batch runs; clearing
        // the flag makes this happen once per reset.
        if (filtered) {
            refreshTable();
            table.reapplySort();
            filtered = false;
        }

        // Each drained batch is applied to the table's source items, not to the displayed item
        // list.
        pendingChanges.drain().forEach(c -> {
            c.accept(table.getSourceItems());
        });
    }

    /** Flags that the next pending-change pass must refresh and resort the table first. */
    void markFiltered() {
        filtered = true;
    }

    @Override
    public final ChartItemSource getColumnSettings() {
        return new ColumnConfigTable(table);
    }

    @Override
    public final List<AbstractLink> getNonNullRows() {
        // Nulls are filtered out of the data source items; Stream.toList gives an unmodifiable
        // result.
        return dataSource.getItems().stream()
                .filter(Objects::nonNull)
                .toList();
    }

    @Override
    public final AbstractTableDragSelector<?> getDataSource() {
        return dataSource;
    }

    @Override
    protected final void onShow() {
        // The placeholder text depends on the view key, the refresh mode's placeholder key and the
        // context, so it is rebuilt each time the pane is shown or refreshed.
        String ph = SeoElementFilterResults.getPlaceholder(
                model.getViewInfo().getKey(),
                model.getRefreshMode().getPlaceholderKey(),
                model.getContext());
        table.setPlaceholder(PlaceholderFactory.create(ph, TextAlignment.CENTER, "placeholder_text"));
    }

    @Override
    protected final void refreshTable() {
        // The placeholder is rebuilt before the refresh so an empty table shows text for the
        // current mode.
        onShow();
        table.refresh();
    }

    @Override
    protected final void onClear() {
        // The table exists only after createControl, so an earlier clear does nothing; otherwise
        // the selection binding is removed, the total reads 0 and all source rows are removed.
        if (table != null) {
            bridge.removeFromSelection();
            model.getTotalLabel().setText("0");
            table.getSourceItems().clear();
        }
    }

    @Override
    protected final Control createControl(Node top) {
        table = new SpiderTable<>(top);
        // A fixed 20-pixel row height lets JavaFX skip measuring each row; the id comes from the
        // model's localized name.
        table.setFixedCellSize(20);
        table.setId(ElementIds.masterTab(model.getLocalizedName()));
        table.getStyleClass().add("striped-table");
        table.setTableMenuButtonVisible(true);
        return table;
    }

    @Override
    protected final void configure(Node fxml, UrlListView currentList, Supplier old) {
        dataSource = new ListTableSelectionModel<>(table);

        // The window is looked up through a supplier, so it is resolved when the supplier is
        // called, not when the menu is built.
        DefaultContextMenuBuilder cm = new DefaultContextMenuBuilder(() -> WindowUtils.getWindow(table), model);
        ContextMenuBuilder<AbstractLink> b = new ContextMenuBuilder<>(
                dataSource,
                old,
                new TableInteraction<>(table),
                cm);
        b.attach();
    }

    @Override
    protected final void afterConfigure() {
        // The copy of all current URLs and the new, empty pending queue are taken together under
        // the view info's lock.
        synchronized (model.getViewInfo().getLock()) {
            bridge.applyToSelection();
            table.getSourceItems().addAll(model.getViewInfo().urls());
            pendingChanges = new PendingOperations();
        }
    }

    @Override
    protected final void runQuery(Query q, IntConsumer c) {
        // Filtering is handed to the table with the query turned into a predicate; the IntConsumer
        // is passed through unchanged.
        table.filter(q.toPredicate(), c);
    }

    @Override
    protected final List<AbstractColumnData> getSelectedItems() {
        // Unlike getVisibleColumns, this covers every top-level column, hidden ones and position
        // columns included, in column order.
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
    protected final List<TableColumn<AbstractLink, ?>> getExtraColumns() {
        // The position column's value is each row's URL. Its cells combine an event delegate with
        // PosCellBehaviour bound to this column. Its PosColumn user data keeps the description
        // casts elsewhere working.
        final TableColumn<AbstractLink, Object> c = new TableColumn<>(PosColumn.POS_KEY);
        c.setCellValueFactory(cs -> new ReadOnlyObjectWrapper<Object>(cs.getValue().getUrl()));
        c.setCellFactory(new ComposableTableCellFactory<>(List.of(new CellEventDelegate(), new PosCellBehaviour(c)),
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
        // Scans displayed rows in order and selects, scrolls to and focuses only the first row
        // whose URL equals the key; with no match nothing changes.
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
        // Uses the panel's own getColumnModel and getCellFactory rather than the columnModel
        // parameter.
        return new TableRowSource(
                model,
                (TableViewAdapter<AbstractLink>) getColumnModel(),
                (TableColumnBuilder) getCellFactory(),
                columns,
                tableId);
    }

    @Override
    protected final ColumnFactory createCellFactory() {
        // Cells built by this factory share dataSource, the panel's selection model.
        return new TableColumnBuilder(dataSource);
    }

    @Override
    protected final SortableTableAdapter createColumnModel() {
        return new TableViewAdapter<>(table);
    }

}
