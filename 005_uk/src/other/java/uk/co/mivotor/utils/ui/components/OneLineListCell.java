package uk.co.mivotor.utils.ui.components;

import java.util.function.Function;

import javafx.scene.control.ListCell;

/**
 * Simple custom cell renderer for a ListView component
 *
 * @param <T> type of object in the list
 */
public class OneLineListCell<T> extends ListCell<T> {
  private final Function<T, String> itemToString;

  public OneLineListCell(final Function<T, String> itemToString) {
    this.itemToString = itemToString;
  }

  @Override
  protected void updateItem(final T item, final boolean empty) {
    super.updateItem(item, empty);
    // Cells are reused, so an empty or null cell must reset its text to "" rather than keep the
    // previous item's label.
    setText(item == null
        ? ""
        : itemToString.apply(item));
  }
}
