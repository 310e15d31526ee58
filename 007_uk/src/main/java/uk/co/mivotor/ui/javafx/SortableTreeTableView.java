/*
 * Extends TreeTableView of TableRow to keep a single sort column and report the user's sort
 * changes as SortData through a callback. onSortChanged applies a sort given by a database field
 * name. setColumns links each column to a ColumnProperty by matching its header text against
 * localized names, and that user data is what findColumn and the callback read. sortColumn keeps
 * the last sort column, so sort() can restore it when the sort order becomes empty.
 */
package uk.co.mivotor.ui.javafx;

import java.util.List;
import java.util.Optional;

import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.util.Callback;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnProperty;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.utils.utils.SortType;

public class SortableTreeTableView extends TreeTableView<TableRow> implements SortChangeListener {

    private static final Logger LOG = LogManager.getLogger(SortableTreeTableView.class);

    private final uk.co.mivotor.utils.W.h.a.CopyAction sortHandler;
    /**
     * Last column sorted on. setColumns resets it, and sort() restores it ascending when the sort
     * order is empty.
     */
    private TreeTableColumn<TableRow, ?> sortColumn;
    private Callback<SortData, Void> sortCallback;
    final private String tabName;
    private uk.co.mivotor.ui.javafx.d.TreeColumnManager<TreeItem<TableRow>, TableRow> columnHelper;

    public SortableTreeTableView(String tabName) {

        this.tabName = tabName;
        this.sortHandler = new uk.co.mivotor.utils.W.h.a.TreeTableViewCopyHandler<>(this);
    }

    public final void setColumns(
            final List<TreeTableColumn<TableRow, ?>> newTtCols,
            final List<AbstractColumnType> columnTypes
    ) {

        // The old columns are being replaced, so a remembered column would point at a column no
        // longer in the table.
        this.sortColumn = null;

        this.getColumns().clear();

        SortableTreeTableView.matchColumnTypes(newTtCols, columnTypes);

        // Releases the previous manager before a new one is made for the new columns.
        if (columnHelper != null) {
            columnHelper.dispose();
        }
        columnHelper = ViewFactory.createColumnManager(this, this.tabName, newTtCols);
        new uk.co.mivotor.ui.javafx.d.TreeColumnVisibilityMenu(this, newTtCols, columnHelper);
    }

    public final uk.co.mivotor.utils.W.h.a.CopyAction getSortHandler() {
        return sortHandler;
    }

    public void sort() {

        // Nothing is sorted while the table has no root.
        if (getRoot() != null) {

            if (getSortOrder().isEmpty()) {

                restoreSortColumn();
            } else {

                notifySortChanged();
            }
        }
    }

    @Override
    public final void onSortChanged(final String columnId, final SortType sortType) {

        LOG.info(() -> "setColumnSort for tab " + tabName + " on " + columnId + ", sortType=" + sortType);

        Optional<TreeTableColumn<TableRow, ?>> col;

        // An unknown id leaves the sort unchanged. The column is appended to the sort order
        // without clearing it first; notifySortChanged later keeps only the first entry.
        if ((col = findColumn(columnId, getColumns())).isPresent()) {

            sortColumn = col.get();
            col.get().setSortType(toFxSortType(sortType));
            this.getSortOrder().add(col.get());
        }
    }

    public final void setSortCallback(Callback<SortData, Void> callback) {

        this.sortCallback = callback;
    }

    public static ColumnProperty getColumnProperty(
            final TreeTableColumn<TableRow, ?> col) {

        // Returns the ColumnProperty stored by matchColumnTypes, or null for a column whose header
        // matched no type.
        return (ColumnProperty) col.getUserData();
    }

    private static Optional<TreeTableColumn<TableRow, ?>> findColumn(
            final String columnId,
            final List<TreeTableColumn<TableRow, ?>> columns) {

        return columns.stream()
                .filter(sortColumn -> getColumnProperty(sortColumn).getDbFieldName().equals(columnId))
                .findFirst();
    }

    private void restoreSortColumn() {

        if (sortColumn != null) {
            // The restored column always comes back ascending, whatever its previous direction
            // was.
            sortColumn.setSortType(TreeTableColumn.SortType.ASCENDING);
            getSortOrder().add(sortColumn);
        }
    }

    private static TreeTableColumn.SortType toFxSortType(final SortType sortType) {

        TreeTableColumn.SortType fxSortType = null;

        // Only ASCENDING and DESCENDING map to a JavaFX sort type.
        switch (sortType) {

            case ASCENDING:
                fxSortType = TreeTableColumn.SortType.ASCENDING;
                break;
            case DESCENDING:
                fxSortType = TreeTableColumn.SortType.DESCENDING;
                break;
            case UNSORTED:
                assert false;
                break;
            default:
                assert false;
        }

        return fxSortType;
    }

    private static SortType toSortType(final TreeTableColumn.SortType fxSortType) {

        // Any value other than the two JavaFX directions is reported as UNSORTED.
        SortType sortType = SortType.UNSORTED;

        if (fxSortType == TreeTableColumn.SortType.ASCENDING) {
            sortType = SortType.ASCENDING;
        } else if (fxSortType == TreeTableColumn.SortType.DESCENDING) {
            sortType = SortType.DESCENDING;
        }

        return sortType;
    }

    private void notifySortChanged() {

        // only a single sort column is kept
        if (getSortOrder().size() > 1) {
            getSortOrder().remove(1, getSortOrder().size());
        }

        TreeTableColumn col = getSortOrder().get(0);
        // Columns are compared by header text. Example: after a sort on Time, a click on Size
        // makes newCol true, so Size is forced descending. Clicking Time again keeps whatever
        // direction Time now has. The very first sort has no sortColumn, so the column keeps its
        // own direction.
        boolean newCol = sortColumn != null && !col.getText().equals(sortColumn.getText());

        // a newly chosen column starts sorted descending
        if (newCol) {
            col.setSortType(TreeTableColumn.SortType.DESCENDING);
        }

        sortColumn = col;

        if (this.sortCallback != null) {

            // The callback receives the direction after any forced DESCENDING above.
            final SortType sortType = toSortType(sortColumn.sortTypeProperty().get());
            final SortData data = new SortData(sortType, getColumnProperty(col));

            this.sortCallback.call(data);
        }
    }

    private static void matchColumnTypes(
            final List<TreeTableColumn<TableRow, ?>> columns,
            final List<AbstractColumnType> columnTypes
    ) {

        for (TreeTableColumn<TableRow, ?> col : columns) {

            for (AbstractColumnType colType : columnTypes) {

                // Matches on the visible header text, and the first type with an equal localized
                // name wins. A column with no match keeps its previous user data.
                if (col.getText().equals(colType.getColumnProperty().getLocalizedName())) {

                    col.setUserData(colType.getColumnProperty());
                    break;
                }
            }
        }
    }
}
