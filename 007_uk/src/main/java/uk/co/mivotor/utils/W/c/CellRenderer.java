package uk.co.mivotor.utils.W.c;

import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;

import uk.co.mivotor.utils.W.h.ColumnSelection;

/**
 * One piece of a table cell's behaviour. {@link CellFactory} installs each renderer once on every
 * cell it makes, with the table's selection and a supplier of the cell's column; it then calls
 * update each time the cell shows an item and reset each time the cell is emptied, since cells
 * are reused for other rows.
 */
public interface CellRenderer<S, T> {

  /**
   * The column is a supplier because at install time the cell is not yet in a column.
   */
  void install(IndexedCell<T> cell, ColumnSelection<S> selection, Supplier<TableColumnBase<?, ?>> column);

  void update(IndexedCell<T> cell);

  /**
   * This must undo whatever update did, since the cell is reused for other rows.
   */
  void reset(IndexedCell<T> cell);
}
