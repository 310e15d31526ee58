/*
 * A tree table cell decorator that sets the cell's text from its item, through the supplied
 * callback, on each updateCell call.
 */
package uk.co.mivotor.utils.V.table;

import javafx.util.Callback;

public final class TreeTableTextUpdater<S, T> implements TreeCellDecorator<S, T> {

  private final Callback<T, String> textProvider;

  public TreeTableTextUpdater(Callback<T, String> textProvider) {
    this.textProvider = textProvider;
  }

  @Override
  public final void updateCell(MultiLineTreeTableCell cell) {
    // The unchecked cast means that an item of another type fails inside the callback.
    cell.setText(textProvider.call((T) cell.getItem()));
  }
}
