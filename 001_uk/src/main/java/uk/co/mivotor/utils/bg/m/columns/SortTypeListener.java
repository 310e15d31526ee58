/*
 * Keeps a manager's saved column preferences in step with one table column's sort direction.
 * attach registers this object on the column's sort-type property and detach removes it. Between
 * those calls, every change triggers the owner's syncPrefs, whatever its old and new values.
 * Subclasses supply the property and its conversion to the shared SortType, which currentSortType
 * also uses to read the live value.
 */
package uk.co.mivotor.utils.bg.m.columns;

import java.util.Objects;

import javafx.beans.property.ObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumnBase;

import uk.co.mivotor.utils.utils.SortType;

public abstract class SortTypeListener implements ChangeListener {

    private final TableColumnBase column;
    private AbstractColumnManager owner;

    SortTypeListener(AbstractColumnManager owner,
                     TableColumnBase column) {
        // A null owner fails at construction; the column is not checked here.
        this.owner = Objects.requireNonNull(owner);
        this.column = column;
    }

    /**
     * @see javafx.scene.control.TableColumn#sortTypeProperty()
     * @see javafx.scene.control.TreeTableColumn#sortTypeProperty()
     */
    protected abstract ObjectProperty sortTypeProperty(TableColumnBase column);

    protected abstract SortType toSortType(Object sortType);

    public final void attach() {
        sortTypeProperty(column).addListener(this);
    }

    public final void detach() {
        sortTypeProperty(column).removeListener(this);
    }

    @Override
    public final void changed(ObservableValue observable,
                              Object oldValue,
                              Object newValue) {
        owner.syncPrefs();
    }

    final SortType currentSortType() {
        return toSortType(sortTypeProperty(column).get());
    }
}
