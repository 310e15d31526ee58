/*
 * Tree-table cell that shows a node's title with its icon and restyles that icon while the row is
 * selected.
 */
package uk.co.mivotor.ui.crawloverview.segments.table;

import javafx.beans.value.ChangeListener;
import javafx.css.PseudoClass;
import javafx.scene.control.TreeTableCell;

final class SegmentTitleCell extends TreeTableCell<SegmentTreeItem, String> {
  @Override
  protected final void updateItem(final String item, final boolean empty) {
    super.updateItem(item, empty);

    final var item1 = getTableRow().getItem();
    if (empty || item == null || item1 == null) {
      setText(null);
      setGraphic(null);
    } else {
      setGraphic(item1.getIcon().orElse(null));
      setText(item);
      pseudoClassStateChanged(PseudoClass.getPseudoClass("alt"), item1.isAlternate());

      // Removing before adding means repeated updates leave at most one copy of this listener on
      // the row.
      getTableRow().selectedProperty().removeListener(selectionListener);
      getTableRow().selectedProperty().addListener(selectionListener);
    }
  }

  /**
   * Sets the graphic's "focused" pseudo-class to match row selection; it does nothing when the
   * cell has no graphic.
   */
  private final ChangeListener<Boolean> selectionListener =
      (observable, oldValue, newValue) -> {
        final var graphic = getGraphic();
        if (graphic != null) {
          graphic.pseudoClassStateChanged(PseudoClass.getPseudoClass("focused"), newValue);
        }
      };
}
