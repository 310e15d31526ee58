/*
 * List view whose selected row can be moved to a new position. It exposes two boolean properties
 * that track whether moving up or down is currently possible.
 */
package uk.co.mivotor.utils.W.b;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.control.ListView;

public final class SortableListView<T> extends ListView<T> {
    private final IntegerProperty selectedIndex = new SimpleIntegerProperty();
    private final BooleanProperty canMoveUp = new SimpleBooleanProperty();
    private final BooleanProperty canMoveDown = new SimpleBooleanProperty();

    public SortableListView() {
        // Initialize additional bindings
        var x = Bindings.size(getItems());

        selectedIndex.bind(getSelectionModel().selectedIndexProperty());

        // Up is allowed when the list is enabled and a row other than the first is selected. The
        // index is -1 with no selection, which fails the check.
        canMoveUp.bind(Bindings.and(
                disableProperty().not(),
                selectedIndex.greaterThan(0)
        ));

        // Down needs a selection that is not the last row. With 5 items, indices 0 to 3 qualify
        // and 4 does not.
        canMoveDown.bind(Bindings.and(
                disableProperty().not(),
                Bindings.and(
                        selectedIndex.greaterThanOrEqualTo(0),
                        selectedIndex.lessThan(Bindings.subtract(x, 1)))
        ));
    }

    /**
     * Requires a selected row. Removes it, asks the direction for the new index, reinserts the
     * item there and reselects it so the selection and the can-move bindings follow it.
     */
    public final void move(uk.co.mivotor.utils.ui.controls.MoveDirection direction) {
        var selectedItem = getSelectionModel().getSelectedItem();
        int index = selectedIndex.get();
        getItems().remove(index);

        int newIndex = direction.indexMapper.applyAsInt(index);

        getItems().add(newIndex, selectedItem);
        getSelectionModel().select(selectedItem);
    }

    public final BooleanProperty canMoveUpProperty() {
        return canMoveUp;
    }

    public final BooleanProperty canMoveDownProperty() {
        return canMoveDown;
    }
}
