/*
 * Tree-table variant of ColumnVisibilityMenu whose item list and column lookup both come from the
 * fixed list of columns given at construction. Each column's property from
 * SortableTreeTableView.getColumnProperty serves as its item.
 */
package uk.co.mivotor.ui.javafx.d;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;

import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.ui.javafx.SortableTreeTableView;

public final class TreeColumnVisibilityMenu extends ColumnVisibilityMenu<TreeItem<TableRow>> {

    private final List<TreeTableColumn<TableRow, ?>> columns;
    private final SortableTreeTableView table;

    public TreeColumnVisibilityMenu(final SortableTreeTableView table, final List<TreeTableColumn<TableRow, ?>> columns, final TreeColumnManager<TreeItem<TableRow>, TableRow> model) {
        // The superclass constructor runs before columns is assigned. This works because it only
        // installs a supplier, and allItems is first called when the menu opens.
        super(table, model);
        this.table = table;
        this.columns = columns;
    }

    @Override
    protected final <V extends TableColumnBase<TreeItem<TableRow>, ?>> List<V> columnsFor(final List<uk.co.mivotor.utils.W.f.a.ThemeSpec> mappings) {
        final List<V> result = new ArrayList<>();
        for (final var mapping : mappings)
            for (final var column : columns)
                if (SortableTreeTableView.getColumnProperty(column).getDbFieldName().equals(mapping.getId())) {
                    result.add((V) column);
                    // Stops at the first column whose field name matches, so each mapping adds at
                    // most one column and an unmatched mapping adds none.
                    break;
                }
        return result;
    }

    @Override
    protected final List<uk.co.mivotor.utils.W.f.a.ThemeSpec> allItems() {
        return columns.stream()
                .map(SortableTreeTableView::getColumnProperty)
                .map(uk.co.mivotor.utils.W.f.a.ThemeSpec.class::cast)
                .toList();
    }

    @Override
    protected final void clearSelection() {
        table.getSelectionModel().clearSelection();
    }

}
