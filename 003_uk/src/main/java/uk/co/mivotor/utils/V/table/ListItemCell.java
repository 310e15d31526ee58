/*
 * A JavaFX list cell that shows each item's toString text on one line. On construction, every
 * given behavior attaches itself to the cell with the selection handler and a column supplier that
 * always yields null.
 */
package uk.co.mivotor.utils.V.table;

import java.util.List;
import java.util.regex.Pattern;

import javafx.scene.control.ListCell;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.ui.cells.CellBehavior;

public final class ListItemCell<T> extends ListCell<T> {

  /**
   * The list is kept as passed in, not copied.
   */
  private final List<CellBehavior<T, T>> handlers;
  /**
   * \R matches any line break, including a \r\n pair as one unit, so each break becomes exactly
   * one space.
   */
  private static final Pattern NEWLINE_PATTERN = Pattern.compile("\\R");

  private ListItemCell(List<CellBehavior<T, T>> handlers, TableSelection<T> selectionHandler) {
    this.handlers = handlers;
    this.handlers.forEach(handler -> handler.attach(this, selectionHandler, () -> null));
  }

  public static <T> ListItemCell<T> create(List<CellBehavior<T, T>> handlers, TableSelection<T> selectionHandler) {
    return new ListItemCell<>(handlers, selectionHandler);
  }

  @Override
  protected final void updateItem(T item, boolean empty) {
    // The superclass call must come first so that the cell's item and empty state are current
    // before the text is set.
    super.updateItem(item, empty);
    if (item != null && ! empty) {
      setText(item.toString());
      // This loop body is empty, so binders affect a cell only through attach.
      handlers.forEach(handler -> {

      });
      // list cells show their text on a single line
      if (getText() != null) {
        // For example "a\r\nb" becomes "a b".
        setText(NEWLINE_PATTERN.matcher(getText()).replaceAll(" "));
      }
    } else {
      // Cells are reused, so a cell that becomes empty or gets a null item must drop both its text
      // and its graphic, or it would show stale content.
      setText(null);
      setGraphic(null);
    }
  }

}
