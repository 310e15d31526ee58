/*
 * Renders a cell as plain text, produced by the supplied callback from the cell's item on each
 * update. install and reset do nothing, so the text stays until the next update.
 */
package uk.co.mivotor.utils.W.h;

import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;
import javafx.util.Callback;

import uk.co.mivotor.utils.W.c.CellRenderer;

public final class TextCellRenderer<S, T> implements CellRenderer<S, T> {

  private final Callback<T, String> textProvider;

  public TextCellRenderer(final Callback<T, String> textProvider) {
    this.textProvider = textProvider;
  }

  @Override
  public final void install(final IndexedCell<T> cell, final ColumnSelection<S> sm, final Supplier<TableColumnBase<?, ?>> colProvider) {
    // do nothing
  }

  @Override
  public final void update(final IndexedCell<T> cell) {
    // The callback receives the item as it is, including null for an empty cell.
    cell.setText(textProvider.call(cell.getItem()));
  }

  @Override
  public final void reset(final IndexedCell<T> cell) {
    // do nothing
  }

}
