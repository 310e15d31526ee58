package uk.co.mivotor.utils.bg.controls;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.IntegerBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.control.ListView;

import uk.co.mivotor.utils.ui.controls.MoveDirection;

/**
 * A variant of {@link javafx.scene.control.ListView} that allows to change the item ordering.
 * <p>
 * To use it, use {@link #moveSelected(MoveDirection)} for reordering.
 * <p>
 * In addition to that there are the properties {@link #canMoveUpProperty()} and {@link #canMoveDownProperty()} to
 * bind to something like a button. Both take the disabled state and the current selection into account
 * (so it will only be possible to move something if that is actually possible).
 * <p>
 * Apart from that it works like standard list views.
 *
 * @param <T> The type of item the list should contain.
 */
public final class ReorderableListView<T> extends ListView<T> {

    private final IntegerProperty selectedIndex = new SimpleIntegerProperty();
    private final BooleanProperty canMoveUp = new SimpleBooleanProperty();
    private final BooleanProperty canMoveDown = new SimpleBooleanProperty();

    public ReorderableListView() {
        IntegerBinding size = Bindings.size(getItems());
        selectedIndex.bind(getSelectionModel().selectedIndexProperty());
        this.canMoveUp.bind(Bindings.and(disableProperty().not(), selectedIndex.greaterThan(0)));
        // Moving down needs a selection (index at least 0) and an index below size - 1; with 3
        // items only indexes 0 and 1 qualify.
        this.canMoveDown.bind(Bindings.and(disableProperty().not(), Bindings.and(selectedIndex.greaterThanOrEqualTo(0), selectedIndex.lessThan(Bindings.subtract(size, 1)))));
    }

    /**
     * Expects a selection; with none the index is -1 and remove throws.
     */
    public final void moveSelected(MoveDirection indexMapping) {
        T element = getSelectionModel().getSelectedItem();
        int index = selectedIndex.get();
        getItems().remove(index);
        // The target is computed after removal, so it is an index into the list one element
        // shorter.
        final int targetIndex = indexMapping.indexMapper.applyAsInt(index);
        getItems().add(targetIndex, element);
        // Reselecting keeps the moved item selected so repeated moves continue from its new
        // position.
        getSelectionModel().select(element);
    }

    public final BooleanProperty canMoveUpProperty() {
        return this.canMoveUp;
    }

    public final BooleanProperty canMoveDownProperty() {
        return this.canMoveDown;
    }
}
