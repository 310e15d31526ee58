package uk.co.mivotor.ui.javafx.d;

import java.util.Objects;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeTableColumn;

import uk.co.mivotor.utils.utils.SortType;

/**
 * Listens on the sort type property of a tree table column to propagate the new sort direction
 * to the sort model.
 */
public final class TreeTableSortListener implements ChangeListener<TreeTableColumn.SortType> {
    /**
     * Uses the raw column type, so the listener can be attached to any tree table column.
     */
    private final TreeTableColumn column;
    private ColumnManager<?> model;

    public TreeTableSortListener(ColumnManager<?> model, TreeTableColumn column) {
        this.model = Objects.requireNonNull(model);
        this.column = column;
    }

    public final void attach() {
        column.sortTypeProperty().addListener(this);
    }

    public final void detach() {
        column.sortTypeProperty().removeListener(this);
    }

    private void updateSort(TreeTableColumn.SortType sortType) {
        // Maps the column's position, found through locate, to its entry in the model's sort
        // columns. The column must be registered there.
        int index = model.prefIndexOf(ColumnManager.columnDefinition(column).getId());
        SortType newSortType;

        switch (sortType) {
            case ASCENDING:
                newSortType = SortType.ASCENDING;
                break;
            case DESCENDING:
                newSortType = SortType.DESCENDING;
                break;
            // Any state other than ascending or descending, including null, clears the sort. A
            // null value throws in the switch before it gets here.
            default:
                newSortType = SortType.UNSORTED;
        }
        model.prefColumns.get(index).setSortType(newSortType);
        // The new direction is saved to the column prefs at once, as the width listener does.
        model.savePrefs();
    }

    @Override
    public final void changed(ObservableValue<? extends TreeTableColumn.SortType> observableValue,
                              TreeTableColumn.SortType oldSortType,
                              TreeTableColumn.SortType newSortType) {
        updateSort(newSortType);
    }
}
