/*
 * Extends a ListView with bound flags that say whether the selected row can move up or down, plus
 * a method that performs the move. The selected index mirrors the selection model. The two flags
 * recompute from that index, the item count and the disabled state, so buttons can bind their
 * disable state to them without extra listeners.
 */
package uk.co.mivotor.utils.ui.controls;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.IntegerBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.collections.ObservableList;
import javafx.scene.control.ListView;

/**
 * Binds a number of properties so that it's easy to add features like move up/move down to a {@link
 * ListView}.
 *
 * @param <T> generic value for the list view
 */
public final class BindableListView<T> extends ListView<T> {
  private final IntegerProperty selectedIndex;
  private final BooleanProperty canMoveUp;
  private final BooleanProperty canMoveDown;

  public BindableListView() {
    selectedIndex = new SimpleIntegerProperty();
    canMoveUp = new SimpleBooleanProperty();
    canMoveDown = new SimpleBooleanProperty();

    final ObservableList<T> items = getItems();
    final IntegerBinding numItems = Bindings.size(items);
    // Binding rather than copying keeps the index current; with no selection it is -1, which makes
    // both flags false.
    selectedIndex.bind(getSelectionModel().selectedIndexProperty());
    canMoveUp.bind(Bindings.and(disableProperty().not(), selectedIndex.greaterThan(0)));
    // Down needs a selection that is not the last row: with 3 items, index 1 passes since 1 < 2,
    // but index 2 fails.
    canMoveDown.bind(
        Bindings.and(
            disableProperty().not(),
            Bindings.and(
                selectedIndex.greaterThanOrEqualTo(0),
                selectedIndex.lessThan(Bindings.subtract(numItems, 1)))));
  }

  /**
   * Removes the selected item, reinserts it at the index the direction's stepOperator computes
   * from the old index, then reselects it by value so the selection follows the item.
   */
  public final void moveSelected(StepDirection direction) {
    final T value = getSelectionModel().getSelectedItem();
    final int selectedValue = selectedIndex.get();
    getItems().remove(selectedValue);
    final int newPos = direction.stepOperator.applyAsInt(selectedValue);
    getItems().add(newPos, value);
    getSelectionModel().select(value);
  }

  public final BooleanProperty canMoveUpProperty() {
    return canMoveUp;
  }

  public final BooleanProperty canMoveDownProperty() {
    return canMoveDown;
  }
}
