/*
 * Implements the ColumnManager hooks for a JavaFX TableView: listing, clearing and removing
 * columns act directly on the table's column list, and sort types are translated to
 * TableColumn.SortType. Each column passed to addColumn gets an attached TableSortListener. The
 * listener is kept in a map keyed by the id of the ThemeSpec stored as the column's user data, so
 * clearListeners can later detach every one of them.
 */
package uk.co.mivotor.ui.javafx.d;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TableView;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.ui.javafx.SortableTableView;
import uk.co.mivotor.utils.utils.SortType;

public class ColumnModel<S> extends ColumnManager<S> {

    private static final Logger LOG = LogManager.getLogger(ColumnModel.class);

    /**
     * Holds at most one listener per column id; addColumn detaches and replaces an existing entry
     * before adding the new one.
     */
    private final Map<String, TableSortListener> handlers = new HashMap<>();

    private final TableView<S> table;

    public ColumnModel(final SortableTableView table, final List columns, final String tableId) {
        // The name handed to the superclass is the table id with "_list" appended, e.g. "orders"
        // becomes "orders_list".
        super(columns, tableId + "_list");
        this.table = table;
    }

    @Override
    protected final <V extends TableColumnBase<S, ?>> ObservableList<V> columns() {
        return (ObservableList<V>) table.getColumns();
    }

    @Override
    protected final void applySortType(final TableColumnBase<S, ?> column, final SortType sortType) {
        // UNSORTED maps to an empty Optional, which leaves the column's current sort type
        // unchanged.
        toSortType(sortType).ifPresent(type -> ((TableColumn<S, ?>) column).setSortType(type));
    }

    @Override
    protected final void clearColumns() {
        table.getColumns().clear();
    }

    @Override
    protected final void removeColumn(final TableColumnBase<S, ?> column) {
        final var removed = table.getColumns().remove((TableColumn<S, ?>) column);
        LOG.info("Removed column {}. Was in list? {}", column, removed);
    }

    @Override
    protected final void addColumn(final TableColumnBase<S, ?> column) {
        removeHandler(column);
        final var handler = new TableSortListener(this, (TableColumn<S, ?>) column);
        handler.attach();
        // The column's user data must be a ThemeSpec, otherwise the cast throws
        // ClassCastException.
        handlers.put(((uk.co.mivotor.utils.W.f.a.ThemeSpec) column.getUserData()).getId(), handler);
    }

    @Override
    protected final void clearListeners() {
        handlers.values().forEach(TableSortListener::detach);
        handlers.clear();
    }

    private void removeHandler(final TableColumnBase<S, ?> column) {
        final String id = ((uk.co.mivotor.utils.W.f.a.ThemeSpec) column.getUserData()).getId();
        final var handler = handlers.get(id);
        if (handler != null) {
            handler.detach();
            handlers.remove(id);
        }
    }

    private static Optional<TableColumn.SortType> toSortType(final SortType sortType) {
        Optional<TableColumn.SortType> javaFxSortType = Optional.empty();
        switch (sortType) {
            case ASCENDING -> javaFxSortType = Optional.of(TableColumn.SortType.ASCENDING);
            case DESCENDING -> javaFxSortType = Optional.of(TableColumn.SortType.DESCENDING);
            case UNSORTED -> {}
            // Reached only for an enum constant not listed above; with assertions disabled such a
            // value yields an empty Optional.
            default -> {
                assert false;
            }
        }
        return javaFxSortType;
    }

}
