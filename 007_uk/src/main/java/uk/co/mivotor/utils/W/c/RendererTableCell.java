package uk.co.mivotor.utils.W.c;

import java.util.List;

import javafx.scene.control.TableCell;

import uk.co.mivotor.utils.W.h.ColumnSelection;

/**
 * A table cell that installs the given {@link CellRenderer}s on itself with the table's selection,
 * as the cells of {@link CellFactory} do, for cells that add their own behaviour: on each update a
 * filled cell shows its item's text and runs the renderers' update, and an empty cell is cleared
 * and runs their reset.
 */
public class RendererTableCell<S, T> extends TableCell<S, T> {

  private final List<CellRenderer<S, T>> cellRenderers;

  public RendererTableCell(final List<CellRenderer<S, T>> renderers, final ColumnSelection<S> selection) {
    // The list is kept as passed. A list shared between cells installs the same renderers on each
    // of them.
    this.cellRenderers = renderers;
    cellRenderers.forEach(renderer -> renderer.install(this, selection, this::getTableColumn));
  }

  @Override
  protected void updateItem(final T item, final boolean empty) {
    // super.updateItem first, so the renderers see the cell's new item and empty state.
    super.updateItem(item, empty);
    // A null item is treated as empty, so toString is never called on null.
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
