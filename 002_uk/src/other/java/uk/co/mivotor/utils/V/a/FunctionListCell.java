/*
 * List cell whose displayed text comes from a function supplied by the caller.
 */
package uk.co.mivotor.utils.V.a;

import java.util.function.Function;

import javafx.scene.control.ListCell;

public final class FunctionListCell<T> extends ListCell<T> {
  private final Function<T, String> textFunction;

  public FunctionListCell(Function<T, String> textFunction) {
    this.textFunction = textFunction;
  }

  protected final void updateItem(T item, boolean empty) {
    super.updateItem(item, empty);
    // Null items show an empty string, so the function never receives null.
    setText(item == null ? "" : textFunction.apply(item));
  }
}
