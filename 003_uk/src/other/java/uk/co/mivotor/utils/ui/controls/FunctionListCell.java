/*
 * A list cell whose text comes from a supplied function; null items show an empty string, so
 * reused cells drop stale text and the function never receives null.
 */
package uk.co.mivotor.utils.ui.controls;

import java.util.function.Function;

import javafx.scene.control.ListCell;

public final class FunctionListCell<T> extends ListCell<T> {
  private final Function<T, String> toText;

  public FunctionListCell(Function<T, String> toText) {
    this.toText = toText;
  }

  @Override
  protected final void updateItem(T item, boolean empty) {
    super.updateItem(item, empty);
    final String text = item == null ? "" : toText.apply(item);
    setText(text);
  }
}
