/*
 * Pairs a fixed value with an observable selected flag. setOnChange keeps at most one listener,
 * removing the previous one before adding the new. The handler receives this wrapper, so it can
 * read both the value and the new selection.
 */
package uk.co.mivotor.utils.ui.controls;

import java.util.function.Consumer;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;

public final class SelectableValue<T> {
  private final T value;
  private final BooleanProperty selected;
  private ChangeListener<Boolean> listener;

  public SelectableValue(T value, boolean selected) {
    this.value = value;
    this.selected = new SimpleBooleanProperty(selected);
  }

  public final T getValue() {
    return value;
  }

  public final boolean getSelected() {
    return selected.get();
  }

  public final void setSelected(boolean isSelected) {
    selected.set(isSelected);
  }

  public final void setOnChange(Consumer<SelectableValue<T>> handler) {
    if (listener != null) {
      selected.removeListener(listener);
    }
    // Change listeners fire only on a real change, so setting the flag to its current value does
    // not call the handler.
    listener = (observable, oldValue, newValue) -> handler.accept(this);
    selected.addListener(listener);
  }
}
