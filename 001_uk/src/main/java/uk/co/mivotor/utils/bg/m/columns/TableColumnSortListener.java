/*
 * TableView binding of SortTypeListener: it watches a TableColumn's sortTypeProperty and maps its
 * two sort directions one-to-one onto the shared SortType.
 */
package uk.co.mivotor.utils.bg.m.columns;

import java.util.Objects;

import javafx.beans.property.ObjectProperty;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumnBase;

import uk.co.mivotor.utils.utils.SortType;

final class TableColumnSortListener extends SortTypeListener {

    TableColumnSortListener(AbstractColumnWrapper owner,
                            TableColumn column) {
        super(Objects.requireNonNull(owner), column);
    }

    @Override
    protected final SortType toSortType(Object sortType) {
        // The cast throws ClassCastException for any value that is not a TableColumn.SortType, and
        // a null value makes the switch throw NullPointerException.
        return switch ((TableColumn.SortType) (sortType)) {
            case ASCENDING -> SortType.ASCENDING;
            case DESCENDING -> SortType.DESCENDING;
        };
    }

    @Override
    protected final ObjectProperty sortTypeProperty(TableColumnBase column) {
        return ((TableColumn) (column)).sortTypeProperty();
    }

}
