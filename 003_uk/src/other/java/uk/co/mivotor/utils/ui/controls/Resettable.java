package uk.co.mivotor.utils.ui.controls;

import javafx.beans.property.ReadOnlyBooleanProperty;

import uk.co.mivotor.utils.ui.ChangeHandler;

/** Flags that the control can be reset back to its original state. */
public interface Resettable<T> {
  /**
   * Implementations report changes through this handler.
   */
  void setHandler(ChangeHandler<T> handler);

  void reset();

  /**
   * Tells callers when the control is in a usable state.
   */
  ReadOnlyBooleanProperty readyProperty();
}
