/*
 * Builds column managers for a table view or a tree-table view. Each overload gathers the columns'
 * properties as ThemeSpec values, creates the manager under the view id plus a suffix, and hands
 * it the columns in the same order.
 */
package uk.co.mivotor.ui.javafx;

import java.util.List;

import javafx.scene.control.TableColumn;

public final class ViewFactory {

    public static uk.co.mivotor.ui.javafx.d.ColumnModel createColumnManager(
            final SortableTableView host,
            final String viewId,
            final TableColumnsData<?> tcd) {
        // Each property is cast to ThemeSpec, so one that is not a ThemeSpec throws
        // ClassCastException when the list is built.
        final List<uk.co.mivotor.utils.W.f.a.ThemeSpec> columnProperties = tcd.stream()
                .map(TableColumnData::columnProperty)
                .map(uk.co.mivotor.utils.W.f.a.ThemeSpec.class::cast)
                .toList();
        // For viewId "urls" the manager id is "urls_listView"; the tree overload uses "_treeView".
        final uk.co.mivotor.ui.javafx.d.ColumnModel listView = new uk.co.mivotor.ui.javafx.d.ColumnModel<>(
                host, columnProperties, viewId + "_listView");
        final List<? extends TableColumn<?, ?>> columns = tcd.stream().map(TableColumnData::column).toList();
        listView.replaceColumns(columns);
        return listView;
    }

    public static uk.co.mivotor.ui.javafx.d.TreeColumnManager createColumnManager(
            final SortableTreeTableView host,
            final String viewId,
            final List<javafx.scene.control.TreeTableColumn<uk.co.mivotor.analyser.column.TableRow, ?>> tcd) {

        final List<uk.co.mivotor.utils.W.f.a.ThemeSpec> columnProperties = tcd.stream()
                .map(SortableTreeTableView::getColumnProperty)
                .map(uk.co.mivotor.utils.W.f.a.ThemeSpec.class::cast)
                .toList();
        final uk.co.mivotor.ui.javafx.d.TreeColumnManager treeView = new uk.co.mivotor.ui.javafx.d.TreeColumnManager<>(
                host, columnProperties, viewId + "_treeView");
        treeView.replaceColumns(tcd);
        return treeView;
    }
}
