package uk.co.mivotor.utils.W.c;

import java.util.Collection;
import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableCell;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;

import uk.co.mivotor.utils.W.h.ColumnSelection;

/**
 * Makes the cells of a table or tree table column from {@link CellRenderer}s. Each new cell takes
 * a fresh list from the supplier and installs every renderer on itself with the table's
 * selection; on each update a filled cell shows its item's text and runs the renderers' update,
 * and an empty cell is cleared and runs their reset.
 */
public final class CellFactory<S, T> {

  private final Supplier<? extends Collection<? extends CellRenderer<S, T>>> renderers;
  private final ColumnSelection<S> selection;

  public CellFactory(final Supplier<? extends Collection<? extends CellRenderer<S, T>>> renderers,
      final ColumnSelection<S> selection) {
    this.renderers = renderers;
    this.selection = selection;
  }

  /**
   * The same factory serves a TableColumn or a TreeTableColumn: the cell type follows the column
   * the cell is made for.
   */
  @SuppressWarnings("unchecked")
  public <C, X extends IndexedCell<T>> Callback<C, X> create() {
    // Any column that is not a TreeTableColumn gets a TableCell. The cast is unchecked, so a
    // caller expecting another cell type fails only where the cell is used.
    return column -> (X) (column instanceof TreeTableColumn ? new RendererTreeTableCell() : new RendererTableCell());
  }

  private final class RendererTableCell extends TableCell<S, T> {

    /**
     * The supplier is called once per cell. Renderers keeping per-cell state need a fresh
     * collection each time, or one set is installed on every cell.
     */
    private final Collection<? extends CellRenderer<S, T>> cellRenderers = renderers.get();

    RendererTableCell() {
      // The column is handed over as a supplier, to be read later, because the cell has no column
      // while it is being built.
      cellRenderers.forEach(renderer -> renderer.install(this, selection, this::getTableColumn));
    }

    @Override
    protected void updateItem(final T item, final boolean empty) {
      // super.updateItem comes first, so the cell's item and empty state are current before the
      // renderers read them.
      super.updateItem(item, empty);
      // A null item counts as empty, so toString is never called on null.
      if (empty || item == null) {
        setText(null);
        setGraphic(null);
        cellRenderers.forEach(renderer -> renderer.reset(this));
      } else {
        setText(item.toString());
        cellRenderers.forEach(renderer -> renderer.update(this));
      }
    }
  }

  private final class RendererTreeTableCell extends TreeTableCell<S, T> {

    private final Collection<? extends CellRenderer<S, T>> cellRenderers = renderers.get();

    RendererTreeTableCell() {
      cellRenderers.forEach(renderer -> renderer.install(this, selection, this::getTableColumn));
    }

    @Override
    protected void updateItem(final T item, final boolean empty) {
      super.updateItem(item, empty);
      if (empty || item == null) {
        setText(null);
        setGraphic(null);
        cellRenderers.forEach(renderer -> renderer.reset(this));
      } else {
        setText(item.toString());
        cellRenderers.forEach(renderer -> renderer.update(this));
      }
    }
  }
}
