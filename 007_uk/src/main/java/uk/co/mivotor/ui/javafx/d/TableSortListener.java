package uk.co.mivotor.ui.javafx.d;

import java.util.Objects;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumn;

import uk.co.mivotor.utils.utils.SortType;

/**
 * Listens on the sort type property of a table column to propagate the new sort direction
 * to the sort model.
 */
public final class TableSortListener implements ChangeListener<TableColumn.SortType> {
    /**
     * Uses the raw column type, so the listener can be attached to any table column.
     */
    private final TableColumn column;
    private ColumnManager<?> model;

    public TableSortListener(ColumnManager<?> model, TableColumn column) {
        this.model = Objects.requireNonNull(model);
        this.column = column;
    }

    public final void attach() {
        column.sortTypeProperty().addListener(this);
    }

    public final void detach() {
        column.sortTypeProperty().removeListener(this);
    }

    private void updateSort(TableColumn.SortType sortType) {
        // The column's position is mapped to its slot in sortColumns. This needs the column to be
        // known to the model.
        int index = model.prefIndexOf(ColumnManager.columnDefinition(column).getId());
        SortType newSortType;

        switch (sortType) {
            case ASCENDING:
                newSortType = SortType.ASCENDING;
                break;
            case DESCENDING:
                newSortType = SortType.DESCENDING;
                break;
            // Any other state means unsorted. A null state throws in the switch.
            default:
                newSortType = SortType.UNSORTED;
        }
        model.prefColumns.get(index).setSortType(newSortType);
        // The new direction is saved to the column prefs at once, as the width listener does.
        model.savePrefs();
    }

    @Override
    public final void changed(ObservableValue<? extends TableColumn.SortType> observableValue,
                              TableColumn.SortType oldSortType,
                              TableColumn.SortType newSortType) {
        updateSort(newSortType);
    }
}
