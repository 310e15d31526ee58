/*
 * Keeps a check-box tree cell's disabled state in step with the disabled property of the tree item
 * it shows, when that item implements Disableable.
 */
package uk.co.mivotor.seospider.ui.p.c;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeItem;
import javafx.scene.control.cell.CheckBoxTreeCell;

/**
 * Check box tree cell whose disabled state follows the {@link Disableable} tree item it shows.
 */
public final class CheckBoxCell<T> extends CheckBoxTreeCell<T> {
  private SimpleBooleanProperty disableProperty;
  private final ChangeListener<Boolean> disableListener = (observable, oldValue, newValue) -> onDisableChanged(observable, oldValue, newValue);

  @Override
  public final void updateItem(final T item, final boolean isEmpty) {
    super.updateItem(item, isEmpty);
    if (item != null) {
      TreeItem tree;
      if ((tree = treeItemProperty().getValue()) != null && tree instanceof Disableable) {
        // A reused cell first detaches its listener from the previous item's property, so changes
        // on an item it no longer shows can't disable it.
        if (disableProperty != null) {
          disableProperty.removeListener(disableListener);
          disableProperty = null;
        }
        disableProperty = ((Disableable) tree).disabledProperty();
        disableProperty.addListener(disableListener);
        // Applies the current value at once, because the listener reacts only to later changes.
        setDisable(disableProperty.get());
      }
    }
  }

  private void onDisableChanged(final ObservableValue observable, final Boolean oldValue, final Boolean newValue) {
    setDisable(newValue);
  }
}
