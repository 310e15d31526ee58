/*
 * Supplies ColumnVisibilityMenu with its column choices for a sortable table. allItems lists every
 * column property from the factory as a ThemeSpec. columnsFor maps chosen specs back to
 * TableColumns by id, and clearSelection clears the table's row selection.
 */
package uk.co.mivotor.ui.javafx.d;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TableColumnBase;

import uk.co.mivotor.ui.javafx.SortableTableView;
import uk.co.mivotor.ui.javafx.TableColumnData;

/**
 * Maps between the columns displayed in a table and the columns of the data flow.
 */
public final class SelectableTableColumns<T> extends ColumnVisibilityMenu<T> {

    private final SortableTableView<T> table;
    private final uk.co.mivotor.ui.javafx.TableColumnsData<T> columnFactory;

    public SelectableTableColumns(
            final SortableTableView<T> table,
            final uk.co.mivotor.ui.javafx.TableColumnsData<T> columnFactory,
            final ColumnManager<T> onTableColumnsChanged) {
        super(
                table,
                onTableColumnsChanged);
        this.table = table;
        this.columnFactory = columnFactory;
    }

    @Override
    protected <V extends TableColumnBase<T, ?>> List<V> columnsFor(
            final List<uk.co.mivotor.utils.W.f.a.ThemeSpec> dataFlowColumns) {
        final List<V> columns = new ArrayList<>();
        for (final uk.co.mivotor.utils.W.f.a.ThemeSpec dataFlowColumn : dataFlowColumns) {
            // Specs whose id the factory does not know are skipped, so the result can be shorter
            // than the input. Otherwise it keeps the input order.
            final TableColumnData<T, ?> column = columnFactory.findByName(dataFlowColumn.getId());
            if (column != null) {
                // Unchecked cast: a mismatch between the factory's column and the caller's V
                // surfaces only where the element is used.
                columns.add((V) column.column());
            }
        }
        return columns;
    }

    @Override
    protected List<uk.co.mivotor.utils.W.f.a.ThemeSpec> allItems() {
        // Each column property must actually be a ThemeSpec, or the cast throws when the stream is
        // collected.
        return columnFactory.stream()
                .map(TableColumnData::columnProperty)
                .map(uk.co.mivotor.utils.W.f.a.ThemeSpec.class::cast)
                .toList();
    }

    @Override
    protected void clearSelection() {
        table.getSelectionModel()
                .clearSelection();
    }

}
