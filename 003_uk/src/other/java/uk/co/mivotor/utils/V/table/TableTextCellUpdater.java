/*
 * A cell handler that sets a table cell's text from its item, through the supplied callback, each
 * time handleCell runs.
 */
package uk.co.mivotor.utils.V.table;

import javafx.util.Callback;

public final class TableTextCellUpdater<S, T> implements CellEventHandler<S, T> {

  private final Callback<T, String> textProvider;

  public TableTextCellUpdater(Callback<T, String> textProvider) {
    this.textProvider = textProvider;
  }

  @Override
  public final void handleCell(MultiLineTableCell cell) {
    // The unchecked cast means that an item of another type fails inside the callback.
    cell.setText(textProvider.call((T)cell.getItem()));
  }


}
