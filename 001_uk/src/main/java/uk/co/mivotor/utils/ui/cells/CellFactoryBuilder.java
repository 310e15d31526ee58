package uk.co.mivotor.utils.ui.cells;

import java.util.Collection;
import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableCell;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;

import uk.co.mivotor.utils.bg.selection.TableSelection;

/**
 * Makes the cells of a table or tree table column from {@link CellBehavior}s. Each new cell takes
 * a fresh list from the supplier and attaches every behaviour to itself with the table's selection;
 * on each update a filled cell shows its item's text and runs the behaviours' updateItem, and an
 * empty cell is cleared and runs their reset.
 */
public final class CellFactoryBuilder<S, T> {

  private final Supplier<? extends Collection<? extends CellBehavior<S, T>>> behaviours;
  private final TableSelection<S> selection;

  public CellFactoryBuilder(final Supplier<? extends Collection<? extends CellBehavior<S, T>>> behaviours,
      final TableSelection<S> selection) {
    this.behaviours = behaviours;
    this.selection = selection;
  }

  /**
   * The same factory serves a TableColumn or a TreeTableColumn: the cell type follows the column
   * the cell is made for.
   */
  @SuppressWarnings("unchecked")
  public <C, X extends IndexedCell<T>> Callback<C, X> build() {
    // The callback's argument is the column. Anything that is not a TreeTableColumn gets a plain
    // TableCell. The cast is unchecked, so X must match the cell type that column expects.
    return column -> (X) (column instanceof TreeTableColumn ? new BehaviourTreeTableCell() : new BehaviourTableCell());
  }

  private final class BehaviourTableCell extends TableCell<S, T> {

    /**
     * Taken from the supplier once per cell. A behaviour holding per-cell state needs the supplier
     * to return new instances each time.
     */
    private final Collection<? extends CellBehavior<S, T>> cellBehaviours = behaviours.get();

    BehaviourTableCell() {
      // getTableColumn is passed as a supplier because the cell is not yet in a column while its
      // constructor runs.
      cellBehaviours.forEach(behaviour -> behaviour.attach(this, selection, this::getTableColumn));
    }

    @Override
    protected void updateItem(final T item, final boolean empty) {
      // Runs first so the cell's item and empty state are current before the behaviours read them.
      super.updateItem(item, empty);
      // A null item is handled like an empty cell, even in a filled row.
      if (empty || item == null) {
        setText(null);
        setGraphic(null);
        cellBehaviours.forEach(behaviour -> behaviour.reset(this));
      } else {
        setText(item.toString());
        // A cell may have no row, so behaviours can get a null row item.
        final S rowItem = getTableRow() == null ? null : getTableRow().getItem();
        cellBehaviours.forEach(behaviour -> behaviour.updateItem(rowItem, this));
      }
    }
  }

  private final class BehaviourTreeTableCell extends TreeTableCell<S, T> {

    private final Collection<? extends CellBehavior<S, T>> cellBehaviours = behaviours.get();

    BehaviourTreeTableCell() {
      // The same as the table cell: the column is read later through the supplier.
      cellBehaviours.forEach(behaviour -> behaviour.attach(this, selection, this::getTableColumn));
    }

    @Override
    protected void updateItem(final T item, final boolean empty) {
      super.updateItem(item, empty);
      if (empty || item == null) {
        setText(null);
        setGraphic(null);
        cellBehaviours.forEach(behaviour -> behaviour.reset(this));
      } else {
        setText(item.toString());
        final S rowItem = getTableRow() == null ? null : getTableRow().getItem();
        cellBehaviours.forEach(behaviour -> behaviour.updateItem(rowItem, this));
      }
    }
  }
}
