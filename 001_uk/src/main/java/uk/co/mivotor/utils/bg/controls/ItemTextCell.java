package uk.co.mivotor.utils.bg.controls;

import java.util.function.Function;

import javafx.scene.control.ListCell;

/**
 * List cell whose text comes from the given function.
 *
 * @param <T> item type
 */
public final class ItemTextCell<T> extends ListCell<T> {
  private final Function<T, String> toText;

  public ItemTextCell(Function<T, String> toText) {
    this.toText = toText;
  }

  @Override
  protected final void updateItem(T item, boolean empty) {
    super.updateItem(item, empty);
    // Null items show an empty string; the empty flag is not checked separately.
    setText(item == null ? "" : toText.apply(item));
  }
}
