package uk.co.mivotor.utils.V.a;

import javafx.beans.property.ReadOnlyBooleanProperty;

import uk.co.mivotor.utils.V.SelectionCallback;

/**
 * Abstraction for selector popups.
 */
public interface SelectorPopup<T> {

  /**
   * Sets the selection callback.
   */
  void setOnSelect(SelectionCallback<T> callback);

  /**
   * Hides popup.
   */
  void hide();

  /**
   * The property reflecting current visibility of this popup.
   */
  ReadOnlyBooleanProperty showingProperty();
}
